/*
 * Installs one middleware for TurnAware actions. It passes each such action down the chain first.
 * Then, while holding the gate's lock, it checks whether the client state's buffered actions may
 * be released. If they may, it dispatches a release marker carrying their count, followed by every
 * buffered action in order.
 */
package app.buffer

import game.reason.traits.TurnAware
import app.buffer2.BufferGate
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import app.state.actions.ReleaseBufferAction
import game.client.util.requireClientState
import kotlin.concurrent.withLock

fun createMiddlewares(
    bufferInteractor: BufferGate<GameState>
): List<Middleware<GameState>> {
    return listOf(
        createBufferMiddleware(bufferInteractor)
    )
}

/**
 * Мидлвэр, покрывающий внутриигровые экшены, реализующие TurnAware
 */
fun createBufferMiddleware(
    bufferInteractor: BufferGate<GameState>
): Middleware<GameState> =

    object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean {
            return action is TurnAware
        }

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            val turnAwareAction = action as TurnAware
            // The action reaches the rest of the chain before the buffer check, so the store.state
            // read below already reflects it.
            next(turnAwareAction)
            bufferInteractor.lock.withLock {
                val state = store.state
                val bufferedActions = state.requireClientState().bufferedActions
                // Replay needs both a non-empty buffer and approval from canRelease for this
                // action; otherwise the list stays empty and nothing is dispatched.
                val actionsToRelease = if (bufferedActions.isNotEmpty() && bufferInteractor.canRelease(state, turnAwareAction))
                    bufferedActions.ifEmpty { emptyList() }
                else emptyList()
                // Announce the release, then replay every buffered action
                if (actionsToRelease.isNotEmpty()) {
                    // The marker goes out before the replays and carries their count: three
                    // buffered actions give ReleaseBufferAction(3) followed by three separate
                    // dispatches.
                    store.dispatcher.invoke(ReleaseBufferAction(actionsToRelease.size))
                    actionsToRelease.forEach { store.dispatcher.invoke(it) }

                }
            }
        }
    }
