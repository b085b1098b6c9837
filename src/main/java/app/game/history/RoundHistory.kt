/*
 * Holds the history of one round: its number, its entries, and the optional committed ids,
 * contract state and winners. Equality and hashing use only the round number and the entry
 * contents, so histories that differ only in winners, contract state or time compare equal.
 * createEmpty opens a round with no entries and stamps it with Clock.now().
 */
package app.game.history

import app.player2.ContractState
import time.Clock
import time.Timestamp

/**
 * История одного раунда.
 */
data class RoundHistory(
    val round: Int,
    val items: Array<HistoryItem>,
    val committed: Array<String>?,
    val contractState: ContractState?,
    val winners: Array<String>?,
    val createdAt: Timestamp,
) {
    // Сравниваются только номер раунда и записи
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundHistory) return false
        // Arrays are compared element by element, since == on arrays would compare references.
        return round == other.round && items.contentEquals(other.items)
    }

    /**
     * Hashes the same two fields as equals, so equal histories hash alike; round 2 with no entries
     * gives 31*2 + 1 = 63.
     */
    override fun hashCode(): Int = 31 * round + items.contentHashCode()

    override fun toString(): String {
        return "RoundHistory(round=$round, items=${items.contentToString()}, committed=${committed.contentToString()}" +
                ", contractState=$contractState" +
                ", winners=${winners.contentToString()}" +
                ", createdAt=$createdAt)"
    }

    fun summary(): String =
        "RoundHistory(roundNumber=$round, itemsCount=${items.size})"

    companion object {
        fun createEmpty(roundNumber: Int): RoundHistory =
            RoundHistory(
                round = roundNumber,
                items = emptyArray(),
                committed = null,
                contractState = null,
                winners = null,
                createdAt = Clock.now(),
            )

    }
}
