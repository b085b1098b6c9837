/*
 * Reducer that removes, from the client state's expectants, every expectant whose action equals
 * the incoming ExpectantAction.
 */
package reducers

import game.state.GameState
import game.action.ExpectantAction
import app.redux.Action
import app.redux.Reducer
import game.client.util.requireClientState

object CardRemovalReducer {

    fun reducer() : Reducer<GameState> {
        return object : Reducer<GameState> {
            override fun handles(action: Action)
            : Boolean {
                return action is ExpectantAction
            }

            override fun reduce(state: GameState, action: Action)
            : GameState {
                val x1 = action as ExpectantAction
                val clientState1 = state.requireClientState()
                val newClientState = clientState1.copy(
                        expectants = clientState1.expectants.filter { it.action != x1 })
                return state.copy(clientState = newClientState)
            }
        }
    }
}
