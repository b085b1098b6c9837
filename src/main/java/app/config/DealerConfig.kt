/*
 * Holds dealer settings with defaults, and overrides the data class equality so the nullable cards
 * array is compared by content, not by reference.
 */
package app.config

import dealer.DealerStrategy

data class DealerConfig(
    val dealerStrategy: DealerStrategy = DealerStrategy.EQUAL_HAND_BY_VALUE,
    val isBotsAreHappy: Boolean = false,
    val cards: Array<Int>? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DealerConfig

        if (dealerStrategy != other.dealerStrategy) return false
        if (isBotsAreHappy != other.isBotsAreHappy) return false
        // Two null card arrays count as equal, but a null array never equals a non-null one.
        if (cards != null) {
            if (other.cards == null) return false
            if (!cards.contentEquals(other.cards)) return false
        } else if (other.cards != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dealerStrategy.hashCode()
        result = 31 * result + isBotsAreHappy.hashCode()
        // A null cards array hashes as 0, which keeps the hash consistent with equals.
        result = 31 * result + (cards?.contentHashCode() ?: 0)
        return result
    }

    companion object
}
