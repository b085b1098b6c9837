package app.items

import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState

/**
 * The no-op item of the client's middleware chain: it hands every action on unchanged.
 */
object NoOpItemsFactory {
    fun createMiddleware(): Middleware<GameState> = object : Middleware<GameState> {
        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            next(action)
        }
    }
}
