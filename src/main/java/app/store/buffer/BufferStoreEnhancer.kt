/*
 * Wraps a store's dispatcher so that bufferable actions are first offered to a BufferGate.
 * bufferEnhancer returns a transformer from one StoreCreator to another, and the built store keeps
 * its original dispatcher as next. Under the gate's lock, the gate decides from the current state
 * whether to take the action; if it does, a BufferedActionEvent carrying the gate's reason is
 * dispatched instead, and otherwise the action goes on unchanged.
 */
package app.store.buffer

import app.buffer.BufferableAction
import game.state.GameState
import app.buffer2.BufferGate
import app.redux.Action
import app.redux.Reducer
import app.redux.Store
import app.state.actions.BufferedActionEvent
import app.redux.StoreCreator
import kotlin.concurrent.withLock

fun bufferEnhancer(
    bufferInteractor: BufferGate<GameState>
): (StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>) ->
StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>> =
    { storeCreator: StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>> ->
        enhancerFor(bufferInteractor, storeCreator)
    }

private fun enhancerFor(
    bufferInteractor: BufferGate<GameState>,
    storeCreator: StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>
) = StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>> { reducer, initialState, enhancer ->
    createBufferedStore(
        storeCreator = storeCreator,
        bufferInteractor = bufferInteractor,
        reducer = reducer,
        initialState = initialState,
        enhancer = enhancer
    )
}

private fun createBufferedStore(
    storeCreator: StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>,
    reducer: Reducer<GameState>,
    initialState: GameState,
    bufferInteractor: BufferGate<GameState>,
    enhancer: Any?
): Store<GameState> {
    val store = storeCreator.invoke(reducer, initialState, enhancer)
    // This is captured before the dispatcher is replaced, so next is the inner dispatcher and
    // calling it does not loop back into this wrapper.
    val next = store.dispatcher

    store.dispatcher = { action: Action ->
        dispatchBuffered(bufferInteractor, next, store, action)
    }

    return store
}

private fun dispatchBuffered(
    bufferInteractor: BufferGate<GameState>,
    next: (Action) -> Unit,
    store: Store<GameState>,
    action: Action
) {
    if (action is BufferableAction) {
        // Holding the lock makes reading the state and putting into the gate one step for every
        // caller that uses the same lock.
        bufferInteractor.lock.withLock {
            val putResult = bufferInteractor.put(store.state, action)
            if (putResult.add) {
                val bufferedAction = BufferedActionEvent(action, putResult.reason)
                // This goes through store.dispatcher, which is the wrapper itself, so the event
                // passes through dispatchBuffered again and reaches next unless it is itself a
                // BufferableAction.
                store.dispatcher(bufferedAction)
            } else {
                next(action)
            }
        }
    } else {
        next(action)
    }
}
