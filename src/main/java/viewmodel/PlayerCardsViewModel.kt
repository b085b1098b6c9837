/*
 * Holds one player's cards by index, with a distribution flag and an optional count of cards left.
 */
package viewmodel

import app.card.rank.Card

data class PlayerCardsViewModel(
    val index: Int,
    val cards: List<Card>,
    val distribution: Boolean,
    val cardsLeft: Int?
) {

    // cardsLeft takes no part in equality or hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so null or any other type is never equal.
        if (javaClass != other?.javaClass) return false
        other as PlayerCardsViewModel
        if (index != other.index) return false
        if (cards != other.cards) return false
        return distribution == other.distribution
    }

    override fun hashCode(): Int {
        // Hashes only the fields that equals compares, as 31*(31*index + cards.hash) +
        // distribution.hash. For example, two models that differ only in cardsLeft (5 and null)
        // give equal hashes.
        var result = index
        result = 31 * result + cards.hashCode()
        result = 31 * result + distribution.hashCode()
        return result
    }
}
