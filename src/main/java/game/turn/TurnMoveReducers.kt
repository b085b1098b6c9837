/*
 * Builds a reducer for NextTurnPlayers actions. It asks the ActionResolver for a tag from the
 * action and the current table, then stores the table returned by
 * PlayerTurnMechanicReducer.onPlayerTurn in a copied state.
 */
package game.turn

import app.redux.Action
import app.redux.Reducer
import app.tag.ActionResolver
import game.state.GameState
import game.mechanics.NextTurnPlayers
import game.reducer2.PlayerTurnMechanicReducer

object TurnMoveReducers {

    @JvmStatic
    fun createReducer(
        playerTurnInteractor: ActionResolver,
        playerTurnMechanicReducer: PlayerTurnMechanicReducer
    ): Reducer<GameState> {
        return object : Reducer<GameState> {
            override fun handles(action: Action): Boolean {
                return action is NextTurnPlayers
            }

            override fun reduce(state: GameState, action: Action): GameState {
                val nextTurnPlayers = action as NextTurnPlayers
                val table = state.table

                // Unlike the play and draw reducers, no player check is made; a null tag leaves
                // the state unchanged.
                val tag = playerTurnInteractor.resolveAction(nextTurnPlayers, table) ?: return state

                return state.copy(table = playerTurnMechanicReducer.onPlayerTurn(table, tag))
            }
        }
    }
}
