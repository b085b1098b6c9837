/*
 * Decides whether a player action is checked. All actions pass when localGameMechanicActions is
 * true; otherwise only actions whose playerId equals currentPlayerId pass.
 */
package app.player.modules

import G9.PlayerAction
import app.lornetor.CheckCondition
import game.state.GameState

class LocalActionFilter(
    private val localGameMechanicActions: Boolean,
    private val currentPlayerId: String?) : CheckCondition<PlayerAction> {

    override fun shouldCheck(state: GameState, action: PlayerAction): Boolean {

        return localGameMechanicActions || currentPlayerId == action.playerId
    }
}
