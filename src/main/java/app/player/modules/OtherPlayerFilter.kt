/*
 * Checks a reducible action only when it resolves to one of the table's players and that player is
 * not the current one.
 */
package app.player.modules

import app.lornetor.CheckCondition
import game.state.GameState
import game.mechanics.ReducibleAction
import game.mechanics.reduce
import game.user.JassPlayer

class OtherPlayerFilter(private val currentPlayerId: String?) :
    CheckCondition<ReducibleAction> {

    override fun shouldCheck(state: GameState, action: ReducibleAction): Boolean {

        val effect = reduce(action, state.table.players)

        // When reduce finds no player, the result is false, so unresolved actions are never
        // checked.
        return effect != null && currentPlayerId != effect.playerId
    }

}

/**
 * The plain-function form of game.mechanics.reduce that the filter above uses.
 */
private fun reduce(action: ReducibleAction, players: List<JassPlayer>): JassPlayer? = action.reduce(players)
