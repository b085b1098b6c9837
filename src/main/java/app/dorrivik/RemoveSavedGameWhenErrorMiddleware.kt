package app.dorrivik

import app.concurrency.AsyncProvider
import app.redux.createMiddleware
import game.flow2.PersistentAppStateInteractor
import game.mechanics.ErrorAction

fun removeSavedGameWhenErrorMiddleware(
    asyncProvider: AsyncProvider,
    persistentAppStateInteractor: PersistentAppStateInteractor
) = createMiddleware<ErrorAction>(
    interceptor = interceptor@ { action, next, store ->
        next(action)

        asyncProvider.runTask {
            // Every error removes a save; with no saved table, a fixed fallback id is used.
            val gameId = store.state.savedTable?.tableId ?: "temp_game_id"

            persistentAppStateInteractor.removeGame(gameId = gameId)
        }
    }
)
