package app.extrastate

import app.redux.Middleware
import game.state.GameState

/**
 * Middlewares of state kept beside GameState. The client keeps none, so it adds no middlewares.
 */
object ExtraStateProvider {
    fun createMiddlewares(): List<Middleware<GameState>> = emptyList()
}
