/*
 * Reports a player's new connection state, with an optional cause state, a no-active-players flag
 * and an optional reconnect deadline string.
 */
package game.mechanics

import game.player.ConnectionState
import game.action.ActionFlagged
import game.action.ConnectionAware

data class PlayerConnectionChangedMechanicAction(
    val playerId: String,
    val state: ConnectionState,
    val causeState: ConnectionState? = null,
    val isNoneActivePlayers: Boolean = false,
    val reconnectUntilTime: String? = null,
    override val aid: String? = null
) : MechanicAction(), ConnectionAware, ActionFlagged {

    /**
     * Optional parts are dropped when unset: null causeState, reconnectUntilTime or aid, and a
     * false isNoneActivePlayers; with defaults only, it prints
     * PlayerConnectionChangedMechanicAction(playerId='p1', state=<state>).
     */
    override fun toString(): String =  "PlayerConnectionChangedMechanicAction(${listOfNotNull(
        "playerId='$playerId'",
        "state=$state",
        "causeState=$causeState".takeUnless { causeState == null },
        "isNoneActivePlayers=$isNoneActivePlayers".takeIf { isNoneActivePlayers },
        "reconnectUntilTime=$reconnectUntilTime".takeUnless { reconnectUntilTime == null },
        "aid=$aid".takeUnless { aid == null },
    ).joinToString()})"

}
