/*
 * Client action carrying a played card and optional combinations, and as a PlayerAction it also
 * carries a tag.
 */
package G9

import app.model.Combination
import app.card.rank.Card

data class CardFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
    override val tag: String?,
    val card: Card,
    val combinations: List<Combination>?,
) : ClientAction(),
    PlayerAction
