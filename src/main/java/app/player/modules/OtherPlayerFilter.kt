package app.player.modules

import app.lornetor.CheckCondition
import game.state.GameState
import game.mechanics.ReducibleAction
import game.mechanics.reduce

class OtherPlayerFilter(private val currentPlayerId: String?) :
    CheckCondition<ReducibleAction> {

    /**
     * Rejects actions that reduce to no effect, and effects belonging to the current player.
     */
    override fun shouldCheck(state: GameState, action: ReducibleAction): Boolean {

        val effect = action.reduce(state.table.players)

        return effect != null && currentPlayerId != effect.playerId
    }

}
