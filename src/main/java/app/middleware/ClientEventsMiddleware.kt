package app.middleware

import G9.ClientAction
import app.concurrency.CoroutineLauncher
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.state.GameState
import online.quatavio.ClientEventsObserver

/**
 * Hands every client action, once the store has taken it, to the [ClientEventsObserver], whose
 * events go out to the host (observeFromClientAction) and from there to the game server.
 */
object ClientEventsMiddleware {

    fun create(
        asyncProvider: CoroutineLauncher,
        clientEventsObserver: ClientEventsObserver,
    ) = object : Middleware<GameState> {
        override fun accepts(action: Action) = action is ClientAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            next(action)
            // One at a time, so the events keep the order of the actions.
            asyncProvider.launchDefaultWithLock {
                clientEventsObserver.emitEvent(action as ClientAction)
            }
        }
    }
}
