package app.log

import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import scenes.SceneSelector

/**
 * The log-entry item of the client's middleware chain. The client writes no entries of its own, so
 * it hands every action on unchanged; [scenePositionProvider] is the scene order the entries would
 * follow.
 */
object LogEntryFactory {
    fun createMiddleware(scenePositionProvider: SceneSelector): Middleware<GameState> =
        object : Middleware<GameState> {
            override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
                next(action)
            }
        }
}
