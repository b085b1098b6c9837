package app.dorrivik

import app.concurrency.AsyncProvider
import app.game.round.RoundEndedAction
import app.redux.createMiddleware
import game.flow2.PersistentAppStateInteractor

/**
 * Read before next, so the id is that of the table as the round ended.
 */
fun removeSavedVelteVio(
    asyncProvider: AsyncProvider,
    persistentAppStateInteractor: PersistentAppStateInteractor
) = createMiddleware<RoundEndedAction>(
    interceptor = { action, next, store ->
        val gameId = store.state.table.tableId

        next(action)

        asyncProvider.runTask {
            // Only a round with non-null gameWinners removes the save.
            if (action.gameWinners != null) {
                persistentAppStateInteractor.removeGame(gameId = gameId)
            }
        }
    }
)
