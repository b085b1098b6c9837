/*
 * Client action carrying the card decks a player requested, along with the shared player fields.
 */
package G9

import app.cards.CardDeck

data class RequestedCardDecksFromClientAction(
    val cardDecks: List<CardDeck>,
    override val playerId: String,
    override val fromBot: Boolean,
    override val tag: String?,
) : ClientAction(),
    PlayerAction
