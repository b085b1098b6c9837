package app.player.modules

import actionlog.ActionLogMiddleware
import gamestate.GameState
import di.kodein.DependencyContainer
import injection.instance
import providers.AsyncProvider
import providers.JobsProvider
import app.redux.Middleware
import app.redux.Reducer
import game.reducer.QueueReducerFactory
import timer.timerMiddleware

class JobsModule(di: DependencyContainer) : LogicModule {

    val jobsProvider: JobsProvider
            by di.instance()

    private val asyncProvider: AsyncProvider
            by di.instance()

    /**
     * A getter, so each read creates a fresh timer middleware and action-log middleware.
     */
    override val middlewares: List<Middleware<GameState>>
        get() =  listOf(
            timerMiddleware(asyncProvider, jobsProvider), ActionLogMiddleware.create()
        )

    /**
     * Also rebuilt per access; holds only the queue reducer.
     */
    override val filters: List<Reducer<GameState>>
        get() = listOf(QueueReducerFactory.createQueueReducer())
}
