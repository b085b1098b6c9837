/*
 * Client action naming, through partnerId, the partner a player selected.
 */
package G9

data class PartnerSelectedFromClientAction(
    override val playerId: String,
    override val fromBot: Boolean,
    override val tag: String?,
    val partnerId: String,
) : ClientAction(),
    PlayerAction
