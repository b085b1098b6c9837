/*
 * Keeps a game's id, creation time, round histories and optional winners and metadata. create
 * starts a history with one empty round, so lastRound has a round to return.
 */
package app.game.history

import time.Clock
import time.Timestamp

data class GameHistory(
    val gameId: String,
    val createdAt: Timestamp,
    val rounds: Array<RoundHistory>,
    val gameWinners: Array<String>?,
    val metadata: GameHistoryMetadata?
) {
    /**
     * Array.last() throws NoSuchElementException when rounds is empty.
     */
    val lastRound: RoundHistory
        get() = rounds.last()

    /**
     * True only while exactly one round exists, as right after create.
     */
    val isFirstRound: Boolean
        get() = rounds.size == 1

    // Arrays are compared by content; metadata is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GameHistory

        if (gameId != other.gameId) return false
        if (createdAt != other.createdAt) return false
        if (!rounds.contentEquals(other.rounds)) return false
        // Two null winner arrays count as equal, but null against non-null does not.
        if (gameWinners != null) {
            if (other.gameWinners == null) return false
            if (!gameWinners.contentEquals(other.gameWinners)) return false
        } else if (other.gameWinners != null) return false

        return true
    }

    /**
     * Metadata is left out here as in equals, so equal histories produce the same hash.
     */
    override fun hashCode(): Int {
        var result = gameId.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + rounds.contentHashCode()
        result = 31 * result + (gameWinners?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Shows only the last round's summary. isFirstRound appears only when true, winners only when
     * non-null and non-empty, and metadata only when present.
     */
    override fun toString(): String {
        return listOfNotNull(
            "gameId='$gameId'",
            "createdAt=$createdAt",
            "lastRoundHistory=${lastRound.summary()}",
            "isFirstRound=$isFirstRound".takeIf { isFirstRound },
            "gameWinners=${gameWinners.contentToString()}".takeIf { !gameWinners.isNullOrEmpty() },
            "metadata=$metadata".takeIf { metadata != null },
        ).joinToString().let { "GameHistory($it)" }
    }

    companion object {
        fun create(
            gameId: String,
            createdAt: Timestamp = Clock.now(),
        ): GameHistory {
            return GameHistory(
                gameId = gameId,
                createdAt = createdAt,
                rounds = arrayOf(RoundHistory.createEmpty(0)),
                gameWinners = null,
                metadata = null,
            )
        }
    }
}
