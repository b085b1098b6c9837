/*
 * Builds a reducer that keeps a queue of buffered client events inside the game state's client
 * state. It claims every ActPayload action, and both appending and releasing return fresh state
 * copies.
 */
package app.state

import app.redux.Action
import app.redux.Reducer
import app.state.actions.ActPayload
import game.state.GameState
import app.state.actions.BufferedActionEvent
import app.state.actions.ReleaseBufferAction
import game.client.util.requireClientState
import ic.UnreachableException

object ConfirmAction {
    fun createReducer() = object : Reducer<GameState> {
        override fun handles(action: Action): Boolean {
            return action is ActPayload
        }

        override fun reduce(state: GameState, action: Action): GameState {
            // The cast depends on handles having admitted only ActPayload; calling reduce directly
            // with any other action throws ClassCastException.
            action as ActPayload
            // The client state is fetched once before the branch, so both actions need it to be
            // present.
            val clientState = state.requireClientState()
            // Buffered events are appended in arrival order and duplicates are kept. Release
            // drops the first count events without replaying them. Any other ActPayload subtype
            // throws.
            return when (action) {
                is BufferedActionEvent -> state.copy(
                    clientState = clientState.copy(
                        bufferedActions = clientState.bufferedActions + action.event
                    )
                )

                is ReleaseBufferAction -> {
                    // For example, a buffer of [a, b, c] with count 2 leaves [c]; a count at or
                    // above the size leaves an empty list, and a negative count makes drop throw.
                    state.copy(
                        clientState = clientState.copy(
                            bufferedActions = clientState.bufferedActions.drop(action.count)
                        )
                    )
                }

                else -> throw UnreachableException()
            }
        }
    }
}
