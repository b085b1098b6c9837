package actionlog

import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import logging.Logger2

/**
 * Writes every action that reaches the store to the logger, then passes it on unchanged.
 */
object ActionLogMiddleware {

    fun create(logger: Logger2): Middleware<GameState> = object : Middleware<GameState> {
        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            logger.d(tag = "Action", message = action.toString())
            next(action)
        }
    }
}
