/*
 * Client action carrying a player's suit choice, where the suit may be null.
 */
package G9

import app.card.rank.Suit

data class SuitChoiceFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
    override val tag: String?,
    val suit: Suit?,
) : ClientAction(),
    PlayerAction
