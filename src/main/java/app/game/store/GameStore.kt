/*
 * Builds a lazily created Redux-style store for GameState from a preloaded state plus reducers,
 * middlewares and enhancers passed in, alongside ones resolved from the DI container. The store is
 * first created when store, state or a dispatchAsync block touches it. createStore fixes the
 * order: built-in reducers before external ones, the logger enhancer before external enhancers
 * with the middleware enhancer last, and the tagged logging middleware ahead of external
 * middlewares.
 */
package app.game.store

import app.concurrency.CoroutineLauncher
import game.state.GameState
import app.veltevio.createLoggingMiddleware
import logging.Logger2
import app.redux.Middleware
import app.redux.Reducer
import app.redux.Store
import app.redux.StoreCreator
import app.redux.combineReducers
import app.store.Combination
import app.store.StoreFactory
import app.store.enhancer.loggerEnhancer
import app.store.enhancer.middlewareEnhancer
import game.reducer.GameReducer
import game.reducer.createFinishReducer
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DI
import org.kodein.di.instance

@Suppress("LeakingThis")
class GameStore(
    di: DI,
    val tag: String,
    private val preloadedState: GameState,
    externalReducers: List<Reducer<GameState>>,
    externalMiddlewares: List<Middleware<GameState>>,
    externalEnhancers: List<(StoreCreator<in Reducer<GameState>, in GameState, Any?, out Store<GameState>>) -> StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>>
) {

    private val reducers = externalReducers
    private val middlewares = externalMiddlewares
    private val enhancers = externalEnhancers
    /**
     * Resolved from the DI container on first access, so a missing binding fails when the store is
     * built, not when this object is constructed.
     */
    private val mechanicReducers: GameReducer by di.instance()
    private val logger: Logger2 by di.instance()
    private val asyncProvider: CoroutineLauncher by di.instance()


    val store: Store<GameState> by lazy {
        createStore()
    }

    val state: GameState
        get() = store.state

    /**
     * Runs block on the launcher's coroutine rather than the caller's and returns at once; the
     * block gets the launched scope as receiver and the store as its argument.
     */
    fun dispatchAsync(block: suspend CoroutineScope.(Store<GameState>) -> Unit){
        asyncProvider.launch {
            block(this, store)
        }
    }

    private fun createStore(): Store<GameState> {
        val reducer = combineReducers(
            mechanicReducers.createReducer(),
            createFinishReducer(),
            *reducers.toTypedArray()
        )
        val enhancersList: List<(StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>) -> StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>> =
            listOf(loggerEnhancer<GameState>(logger)) + enhancers

        val middleware = (listOf(
            createLoggingMiddleware(tag, logger)
        ) + middlewares).toTypedArray()

        val enhancer = Combination.combine(
            enhancersList + listOf(
                middlewareEnhancer(*middleware)
            )
        )
        return StoreFactory.createStore(
            reducer,
            preloadedState,
            enhancer,
            logger
        )
    }
}
