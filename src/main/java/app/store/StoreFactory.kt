package app.store

import app.redux.Action
import app.redux.Reducer
import app.redux.Store
import app.redux.StoreCreator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger2
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object StoreFactory {

    /**
     * Builds a store whose dispatcher reduces each action with [reducer], after [enhancer] has wrapped the
     * creator (the enhancers replace the dispatcher in turn).
     */
    fun <S> createStore(
        reducer: Reducer<S>,
        preloadedState: S,
        enhancer: (StoreCreator<Reducer<S>, S, Any?, Store<S>>) -> StoreCreator<Reducer<S>, S, Any?, Store<S>>,
        logger: Logger2,
    ): Store<S> {
        val creator = StoreCreator<Reducer<S>, S, Any?, Store<S>> { storeReducer, initialState, _ ->
            ReducingStore(storeReducer, initialState)
        }
        // [logger] stays silent here: a log line that maps its key from the store's state would re-enter the
        // store's lazy creation (GameEngineFactoryService.resolveEngineId) and recurse.
        return enhancer(creator)(reducer, preloadedState, enhancer)
    }

    /**
     * The base store: its own dispatcher reduces under a lock, so concurrent dispatches apply one at a time,
     * and publishes every new state on [stateFlow].
     */
    private class ReducingStore<S>(
        private val reducer: Reducer<S>,
        initialState: S,
    ) : Store<S> {
        private val lock = ReentrantLock()
        private val states = MutableStateFlow(initialState)

        override val state: S
            get() = states.value

        override val stateFlow: Flow<S> = states.asStateFlow()

        override var dispatcher: (Action) -> Unit = { action ->
            lock.withLock {
                states.value = reducer.reduce(states.value, action)
            }
        }

        override fun addListener(listener: (Action) -> Unit) {
            dispatcher = listener
        }
    }
}
