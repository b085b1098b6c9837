/*
 * Client action carrying a player's accept or reject answer on a combination choice.
 */
package G9

data class CombinationChoiceFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
    override val tag: String?,
    val isAccepted: Boolean,
) : ClientAction(),
    PlayerAction
