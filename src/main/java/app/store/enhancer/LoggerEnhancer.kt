/*
 * Wraps a store creator so the built store gets a listener that hands each action it receives to
 * the store's dispatcher, logging any Exception it throws instead of rethrowing it.
 */
package app.store.enhancer

import app.redux.StoreCreator
import logging.Logger2
import app.redux.Action
import app.redux.Reducer
import app.redux.Store

fun <State> loggerEnhancer(
    logger: Logger2
): (StoreCreator<Reducer<State>, State, Any?, Store<State>>) -> StoreCreator<Reducer<State>, State, Any?, Store<State>> = { storeCreator ->
    StoreCreator { reducer, preloadedState, dispatchAction ->
        val store: Store<State> = storeCreator(reducer, preloadedState, dispatchAction)
        // Read once when the store is built, so the listener keeps this dispatcher.
        val dispatcher = store.dispatcher
        store.addListener {
            invokeCatchingErrors(dispatcher, logger, it)
        }
        store
    }
}

private fun invokeCatchingErrors(
    dispatcher: (Action) -> Unit,
    logger: Logger2,
    it: Action
) {
    try {
        dispatcher(it)
    } catch (e: Exception) {
        // Throwables that are not Exceptions still propagate.
        logger.d("StoreEnhancer", "applyCatcher error: $e", e, it)
    }
}
