package app.dorrivik

import app.concurrency.AsyncProvider
import app.game.round.RoundEndedAction
import app.redux.createMiddleware
import game.flow2.ClientStatisticsInteractor

fun statisticsMiddleware(
    asyncProvider: AsyncProvider,
    currentPlayerId: String,
    clientStatisticsInteractor: ClientStatisticsInteractor
) = createMiddleware<RoundEndedAction>(
    interceptor = { action, next, _ ->
        next(action)

        asyncProvider.runTask {
            // True when the current player earned the biggest points this round.
            val everyMe = action.earnedBiggestPointPlayerId == currentPlayerId
            val final = action.gameHistory.lastRound

            // Winner and loser flags come from the last round in the history; a null list counts
            // as false.
            clientStatisticsInteractor.finishRound(
                isGameLoser = final.gameLosers?.contains(currentPlayerId) == true,
                isGameWinner = final.gameWinners?.contains(currentPlayerId) == true,
                everyMe = everyMe
            )

            // Settling happens only when the action carries non-null gameWinners.
            action.gameWinners?.apply {
                val isGameWinner = contains(currentPlayerId)

                clientStatisticsInteractor.settleRound(isGameWinner = isGameWinner)
            }
        }
    }
)
