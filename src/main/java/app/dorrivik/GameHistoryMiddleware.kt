package app.dorrivik

import app.concurrency.AsyncProvider
import app.game.round.GameAction
import app.game.round.RoundEndedAction
import app.game.round.RoundStartedAction
import app.redux.createMiddleware
import game.client.util.requireClientState
import game.flow2.GameSession

/**
 * After the reducer, hands the round history to the session: a started round continues the game,
 * an ended round starts one.
 */
fun gameHistoryMiddleware(
    asyncProvider: AsyncProvider,
    interactor: GameSession
) = createMiddleware<GameAction>(
    interceptor = { action, next, store ->
        next(action)

        asyncProvider.runTask {
            // .exhaustive makes this when an expression, so a new GameAction subtype fails to
            // compile until handled here.
            when(action) {
                is RoundStartedAction -> {
                    val table = store.state.table

                    interactor.continueGame(
                        gameHistory = action.gameHistory,
                        gameConfig = table.config,
                        seatsState = table.playerSeats,
                        gameType = store.state.requireClientState().config.gameType
                    )
                }

                is RoundEndedAction -> {
                    val table = store.state.table

                    interactor.startGame(
                        gameHistory = action.gameHistory,
                        gameConfig = table.config,
                        seatsState = table.playerSeats,
                        gameType = store.state.requireClientState().config.gameType
                    )
                }
            }.exhaustive
        }
    }
)
