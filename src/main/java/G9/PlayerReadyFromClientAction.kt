/*
 * Client action signalling a player is ready, carrying only the shared player, bot and tag fields.
 */
package G9

data class PlayerReadyFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
    override val tag: String?,
) : ClientAction(),
    PlayerAction
