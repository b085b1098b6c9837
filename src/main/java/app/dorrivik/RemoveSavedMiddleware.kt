/*
 * Deletes the saved game in the background when a round-ended action carries game winners.
 */
package app.dorrivik

import app.concurrency.CoroutineLauncher
import app.game.round.RoundEndedAction
import app.redux.createMiddleware
import game.flow2.GameController

fun removeSavedMiddleware(
    asyncProvider: CoroutineLauncher,
    persistentAppStateInteractor: GameController
) = createMiddleware<RoundEndedAction>(
    interceptor = { action, next, store ->
        val gameId = store.state.table.tableId

        next(action)

        asyncProvider.runTask {
            // The id was read before next(action), so it is the table id from before this action
            // was reduced.
            if (action.gameWinners != null) {
                persistentAppStateInteractor.removeGame(gameId = gameId)
            }
        }
    }
)
