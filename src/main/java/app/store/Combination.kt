package app.store

import app.redux.Reducer
import app.redux.Store
import app.redux.StoreCreator

/**
 * Composition of store enhancers.
 */
object Combination {

    /**
     * Composes [enhancers] into one: the first wraps all the others, so the dispatcher it installs runs first
     * and the last one's runs just before the reducer.
     */
    fun <S> combine(
        enhancers: List<(StoreCreator<Reducer<S>, S, Any?, Store<S>>) -> StoreCreator<Reducer<S>, S, Any?, Store<S>>>
    ): (StoreCreator<Reducer<S>, S, Any?, Store<S>>) -> StoreCreator<Reducer<S>, S, Any?, Store<S>> = { creator ->
        enhancers.foldRight(creator) { enhancer, inner -> enhancer(inner) }
    }
}
