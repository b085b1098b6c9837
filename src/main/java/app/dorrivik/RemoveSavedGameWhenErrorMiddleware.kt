/*
 * On any error action, deletes the saved game in the background after the action has been passed
 * on.
 */
package app.dorrivik

import app.concurrency.CoroutineLauncher
import app.redux.createMiddleware
import game.flow2.GameController
import game.mechanics.ErrorAction

fun removeSavedGameWhenErrorMiddleware(
    asyncProvider: CoroutineLauncher,
    persistentAppStateInteractor: GameController
) = createMiddleware<ErrorAction>(
    interceptor = interceptor@ { action, next, store ->
        next(action)

        asyncProvider.runTask {
            // With no saved table, the fixed id temp_game_id is removed instead.
            val gameId = store.state.savedTable?.tableId ?: "temp_game_id"

            persistentAppStateInteractor.removeGame(gameId = gameId)
        }
    }
)
