/*
 * Builds a reducer for SceneActInfo actions that, for a COMBINATION act, recomputes the client's
 * combinations to announce through the given CombinationResolver; any other act leaves the state
 * untouched.
 */
package client.reducer

import app.redux.Action
import app.redux.Reducer
import game.state.GameState
import game.client.util.firstOfSource
import game.client.util.requireClientState
import game.mechanics.SceneActInfo

internal fun createCombinationsReducer(
    clientCombinationsReducer: CombinationResolver,
): Reducer<GameState> = object : Reducer<GameState> {
    override fun handles(action: Action): Boolean = action is SceneActInfo

    override fun reduce(state: GameState, action: Action): GameState {
        val sceneInfo = action as SceneActInfo
        val table = state.requireTable

        // Only the act id comes from the action; the resolver is given the table's stored
        // sceneInfo and the first-of-source player's id, so the result reflects the table's
        // current scene.
        return if (sceneInfo.actId == "COMBINATION") {
            state.copy(
                clientState = state.requireClientState().copy(
                    combinations = clientCombinationsReducer.resolve(
                        currentPlayerId = table.firstOfSource().playerId,
                        sceneInfo = table.sceneInfo
                    )
                )
            )
        } else {
            state
        }
    }
}
