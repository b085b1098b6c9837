/*
 * When the app goes to the background, hands a started game's table and client state to the
 * controller without asking for a save.
 */
package app.dorrivik

import app.concurrency.CoroutineLauncher
import app.redux.createMiddleware
import app.state.actions.ForegroundMessage
import game.client.util.requireClientState
import game.flow2.GameController

fun saveGameWhenAppOnBackgroundMiddleware(
    asyncProvider: CoroutineLauncher,
    persistentAppStateInteractor: GameController
) = createMiddleware<ForegroundMessage>(
    interceptor = interceptor@ { action, next, store ->
        val oldState = store.state

        next(action)

        asyncProvider.runTask {
            // Uses the state captured before next(action); a return to foreground, an unstarted
            // game or a table that has players skips the call.
            if (action.isForeground || !oldState.isGameStarted || oldState.table.hasPlayers) {
                return@runTask
            }

            persistentAppStateInteractor.processTableState(
                table = oldState.table,
                clientState = oldState.requireClientState(),
                needSaveGame = false
            )
        }
    }
)
