package app.player.modules

import app.lornetor.CheckCondition
import gamestate.GameState
import game.mechanics.ReducibleAction
import mechanics.reduce

class OtherPlayerFilter(private val currentPlayerId: String?) :
    CheckCondition<ReducibleAction> {

    /**
     * Rejects actions that reduce to no effect, and effects belonging to the current player.
     */
    override fun accepts(state: GameState, action: ReducibleAction): Boolean {

        val effect = reduce(action, state.table.players)

        return effect != null && currentPlayerId != effect.playerId
    }

}
