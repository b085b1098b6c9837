/*
 * Wraps a store's dispatcher so that unresolved ExpectantAction instances are checked against the
 * client's pending expectants before they reach the reducers. Under the BufferGate lock, an action
 * equal to the matching expectant's action is passed to the inner dispatcher. Any other unresolved
 * action is wrapped in a new Expectant with a fresh id and re-dispatched as an ExpectantEvent.
 */
package app.store.buffer

import game.state.GameState
import app.concurrency.IdGenerator
import game.action.ExpectantAction
import app.buffer2.BufferGate
import app.redux.Action
import app.redux.Reducer
import app.redux.Store
import app.state.actions.ExpectantEvent
import game.client.util.clientStateOrNull
import game.client.util.firstOfType
import game.expectant.Expectant
import logging.Logger2
import logging.LogFacade
import app.redux.StoreCreator
import kotlin.concurrent.withLock

fun expectantBufferEnhancer(
    gameLogger: Logger2,
    idsProvider: IdGenerator,
    bufferInteractor: BufferGate<GameState>
): (StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>) ->
StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>> =
    { storeCreator: StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>> ->
        enhancerFor(bufferInteractor, gameLogger, idsProvider, storeCreator)
    }

private fun enhancerFor(
    bufferInteractor: BufferGate<GameState>,
    gameLogger: Logger2,
    idsProvider: IdGenerator,
    storeCreator: StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>
) = StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>> { reducer, initialState, enhancer ->
    createExpectantStore(
        storeCreator = storeCreator,
        bufferInteractor = bufferInteractor,
        gameLogger = gameLogger,
        idsProvider = idsProvider,
        reducer = reducer,
        initialState = initialState,
        enhancer = enhancer
    )
}

private fun createExpectantStore(
    storeCreator: StoreCreator<Reducer<GameState>, GameState, Any?, Store<GameState>>,
    reducer: Reducer<GameState>,
    initialState: GameState,
    bufferInteractor: BufferGate<GameState>,
    gameLogger: Logger2,
    idsProvider: IdGenerator,
    enhancer: Any?
): Store<GameState> {
    val store = storeCreator.invoke(reducer, initialState, enhancer)
    // This is saved before replacement, so next points at the inner dispatcher rather than at this
    // wrapper.
    val next = store.dispatcher

    store.dispatcher = { action: Action ->
        dispatchExpectant(bufferInteractor, next, store, gameLogger, idsProvider, action)
    }

    return store
}

private fun dispatchExpectant(
    bufferInteractor: BufferGate<GameState>,
    next: (Action) -> Unit,
    store: Store<GameState>,
    gameLogger: Logger2,
    idsProvider: IdGenerator,
    action: Action
) {
    // Resolved expectant actions bypass the lock as well, so only unresolved ones wait for it.
    if (action !is ExpectantAction || action.isResolved) {
        next(action)
        return
    }

    bufferInteractor.lock.withLock {
        val state = store.state
        // This is null when there is no client state; clientExpected is then null too, and a new
        // expectant is always created.
        val currentExpectants = state.clientStateOrNull?.expectants

        /**
         * Finds the client's expectant for this action type. If it expects the same action,
         * the action is passed on to the next dispatcher.
         * Otherwise (no expectant, or one expecting a different action) a new expectant event
         * with this action is dispatched.
         */
        val clientExpected: Expectant<*>? = currentExpectants?.firstOfType((action as ExpectantAction)::class)

        // The comparison uses equals, and only the single expectant returned by firstOfType for
        // the action's class is compared.
        if (clientExpected != null && action == clientExpected.action) {
            clientExpected.let {
                // This only logs; a started expectant still lets the action through to next.
                if (it.isStarted) {
                    with(LogFacade) {
                        gameLogger.d(message = "applyExpectant: Expectant $it, should be started")
                    }
                }
            }
            next(action)
        } else {
            // Each new expectant gets a fresh id from idsProvider and holds the unresolved action
            // itself.
            val expectantEvent = ExpectantEvent(
                expectant = Expectant(idsProvider.generate(), action)
            )
            // This is dispatched through the wrapped store.dispatcher, so the event passes this
            // wrapper again and goes straight to next unless it is an unresolved ExpectantAction.
            store.dispatcher(expectantEvent)
        }
    }
}
