/*
 * Builds a reducer that, whenever a PutCardMechanicAction arrives, clears processingCard in the
 * client state and leaves every other part of the game state as it was.
 */
package client.reducer

import app.redux.Action
import app.redux.Reducer
import game.state.GameState
import game.client.util.requireClientState
import game.mechanics.PutCardMechanicAction

internal fun createClearReducer(): Reducer<GameState> =
    object : Reducer<GameState> {
        override fun handles(action: Action): Boolean = action is PutCardMechanicAction

        override fun reduce(state: GameState, action: Action): GameState {
            val mechanicAction = action as PutCardMechanicAction

            return state.copy(
                clientState = state.requireClientState().copy(
                    processingCard = null
                )
            )
        }
    }
