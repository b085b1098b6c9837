/*
 * Wraps a store creator so each action the built store's listener receives passes through the
 * middlewares that accept it before reaching the dispatcher, with the chain rebuilt for every
 * action.
 */
package app.store.enhancer

import app.redux.StoreCreator
import app.redux.Action
import app.redux.Middleware
import app.redux.Reducer
import app.redux.Store

fun <State> middlewareEnhancer(
    vararg middlewares: Middleware<State>
): (StoreCreator<Reducer<State>, State, Any?, Store<State>>) -> StoreCreator<Reducer<State>, State, Any?, Store<State>> = { storeCreator ->
    StoreCreator { reducer, preloadedState, dispatchAction ->
        val store: Store<State> = storeCreator(reducer, preloadedState, dispatchAction)
        val dispatcher = store.dispatcher
        store.addListener { action ->
            // Wraps the dispatcher so that the first accepting middleware runs first.
            val chain = middlewares.filter { middleware ->
                middleware.accepts(action)
            }.foldRight(dispatcher) { middleware, next ->
                { nextAction: Action ->
                    middleware.intercept(store, next, nextAction)
                }
            }
            // With A, B and C where B declines, A runs with C as its next step and C with the
            // dispatcher; if none accept, this is the dispatcher.
            chain(action)
        }
        store
    }
}
