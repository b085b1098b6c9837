/*
 * Exposes the acting player as playerId, which throws IllegalArgumentException when
 * currentTurnPlayerId is null.
 */
package game.mechanics

import game.player.Player
import game.reason.traits.TurnAware

interface CurrentTurnPlayerAction : ReducibleAction, TurnAware, Player {
    val currentTurnPlayerId: String?

    override val playerId: String
        get() = requireNotNull(currentTurnPlayerId)

}
