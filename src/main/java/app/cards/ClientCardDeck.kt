/*
 * Describes a deck by its card count, trump card and nullable freza card, without listing the
 * cards.
 */
package app.cards

import app.card.rank.Card

data class ClientCardDeck(
    val amountOfCards: Int,
    val trumpCard: Card,
    val frezaCard: Card?
)
