package app.player.modules

import game.state.GameState
import app.redux.Middleware
import app.redux.Reducer

/**
 * A unit contributing store middlewares and reducers; filters holds reducers despite the name.
 */
interface LogicModule {
    val middlewares: List<Middleware<GameState>>
    val filters: List<Reducer<GameState>>

    /** The name the bot and file-logger modules give their reducers; the same list as [filters]. */
    val preMiddlewares: List<Reducer<GameState>> get() = filters
}
