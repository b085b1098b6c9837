package app.state.actions

import app.card.rank.Card

/**
 * A tap on a card that cannot be played; the client explains why.
 */
data class IgnoreAction(val card: Card) : ClientAction()
