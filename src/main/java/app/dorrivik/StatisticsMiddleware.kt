/*
 * Records the local player's statistics after each round ends: the round result first, then the
 * game result, but only when the action carries game winners.
 */
package app.dorrivik

import app.concurrency.CoroutineLauncher
import app.game.round.RoundEndedAction
import app.redux.createMiddleware
import game.flow2.RoundState

fun statisticsMiddleware(
    asyncProvider: CoroutineLauncher,
    currentPlayerId: String,
    clientStatisticsInteractor: RoundState
) = createMiddleware<RoundEndedAction>(
    interceptor = { action, next, _ ->
        next(action)

        asyncProvider.runTask {
            // True only when the action names the current player as earnedBiggestPointPlayerId; it
            // is passed on as playerWin.
            val everyMe = action.earnedBiggestPointPlayerId == currentPlayerId
            val final = action.gameHistory.lastRound

            // Committed and winner flags come from the last round in the history; a null list counts
            // as false.
            clientStatisticsInteractor.finishRound(
                committed = final.committed?.contains(currentPlayerId) == true,
                win = final.winners?.contains(currentPlayerId) == true,
                playerWin = everyMe
            )

            // A null gameWinners skips settleRound entirely.
            action.gameWinners?.apply {
                val isGameWinner = contains(currentPlayerId)

                clientStatisticsInteractor.settleRound(win = isGameWinner)
            }
        }
    }
)
