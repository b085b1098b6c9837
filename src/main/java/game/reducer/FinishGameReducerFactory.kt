/*
 * Builds a reducer that reacts only to the clear log files action by setting the game status to
 * FINISHED, copying every other state field unchanged.
 */
package game.reducer

import app.config.GameStatus
import app.redux.Action
import app.redux.Reducer
import game.logs.ClearLogFilesAction
import game.state.GameState

fun createFinishReducer(): Reducer<GameState> {
    return object : Reducer<GameState> {

        override fun handles(action: Action) : Boolean =
            action is ClearLogFilesAction

        override fun reduce(state: GameState, action: Action): GameState {
            action as ClearLogFilesAction
            return state.copy(
                status = GameStatus.FINISHED
            )
        }
    }
}
