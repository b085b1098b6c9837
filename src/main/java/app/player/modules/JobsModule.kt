/*
 * Supplies the store pieces for timed jobs and action logging. These are a timer middleware driven
 * by the coroutine launcher and timer registry, an action-log middleware using the logger, and a
 * single queue reducer.
 */
package app.player.modules

import actionlog.ActionLogMiddleware
import game.state.GameState
import org.kodein.di.DI
import org.kodein.di.instance
import app.concurrency.CoroutineLauncher
import app.concurrency.TimerRegistry
import app.redux.Middleware
import app.redux.Reducer
import game.reducer.createQueueReducer
import app.middleware.timer.timerMiddleware
import logging.Logger2

class JobsModule(di: DI) : LogicModule {

    val jobsProvider: TimerRegistry
            by di.instance()

    private val asyncProvider: CoroutineLauncher
            by di.instance()

    private val logger: Logger2
            by di.instance()

    /**
     * Each read creates fresh middleware instances around the same injected services.
     */
    override val middlewares: List<Middleware<GameState>>
        get() =  listOf(
            timerMiddleware(asyncProvider, jobsProvider), ActionLogMiddleware.create(logger)
        )

    override val filters: List<Reducer<GameState>>
        get() = listOf(createQueueReducer())
}
