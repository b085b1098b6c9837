/*
 * Client action for a player exiting, which carries no tag and is not a PlayerAction.
 */
package G9

data class ExitFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
) : ClientAction()
