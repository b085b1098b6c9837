/*
 * Forwards round changes to the game session: after the reducer has seen the action, a background
 * task passes the round's history, the table config, the seats and the client's game type to the
 * session.
 */
package app.dorrivik

import app.concurrency.CoroutineLauncher
import app.game.round.GameAction
import app.game.round.RoundEndedAction
import app.game.round.RoundStartedAction
import app.redux.createMiddleware
import game.client.util.requireClientState
import game.flow2.GameSession

fun gameHistoryMiddleware(
    asyncProvider: CoroutineLauncher,
    interactor: GameSession
) = createMiddleware<GameAction>(
    interceptor = { action, next, store ->
        next(action)

        asyncProvider.runTask {
            // GameAction is sealed, so a new subtype fails to compile until handled here.
            when(action) {
                is RoundStartedAction -> {
                    // State is read inside the task, so it is the store's state when the task
                    // runs, after this action was reduced.
                    val table = store.state.table

                    interactor.continueGame(
                        gameHistory = action.gameHistory,
                        config = table.config,
                        users = table.playerSeats,
                        gameType = store.state.requireClientState().config.gameType
                    )
                }

                is RoundEndedAction -> {
                    val table = store.state.table

                    // An ended round calls startGame, while a started round calls continueGame
                    // with the same arguments.
                    interactor.startGame(
                        gameHistory = action.gameHistory,
                        config = table.config,
                        users = table.playerSeats,
                        gameType = store.state.requireClientState().config.gameType
                    )
                }
            }
        }
    }
)
