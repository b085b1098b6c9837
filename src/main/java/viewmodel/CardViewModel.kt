/*
 * Holds a card with its enabled, trump and distribution display flags.
 */
package viewmodel

import app.card.rank.Card

data class CardViewModel(
    val card: Card,
    val enabled: Boolean,
    val isTrump: Boolean,
    val distribution: Boolean
)
