/*
 * Holds the deck size, optional trump and freza cards, and distributed flag.
 */
package viewmodel

import app.card.rank.Card

data class CardDeckViewModel(
    val size: Int,
    val trumpCard: Card?,
    val frezaCard: Card?,
    val distributed: Boolean
)
