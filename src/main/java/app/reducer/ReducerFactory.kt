package app.reducer

import app.redux.Action
import app.redux.Reducer
import game.state.GameState
import game.client.util.requireClientState
import game.flow2.SceneChecker
import game.mechanics.SceneMechanicAction

// Clears the client's scene flag whenever the action's scene is not playable.
fun createReducer(interactor: SceneChecker): Reducer<GameState> =
    object : Reducer<GameState> {
        override fun handles(action: Action): Boolean =
            action is SceneMechanicAction

        override fun reduce(state: GameState, action: Action): GameState {
            // The cast relies on handles() admitting only SceneMechanicAction; calling reduce with
            // any other action throws ClassCastException.
            val sceneId = (action as SceneMechanicAction).sceneId
            return when {
                // Playable scenes return the same state instance; only unplayable ones reset
                // isSceneActive.
                !interactor.isPlayableScene(sceneId) ->
                    state.copy(
                        clientState = state.requireClientState()
                            .copy(isSceneActive = false)
                    )
                else -> state
            }
        }
    }
