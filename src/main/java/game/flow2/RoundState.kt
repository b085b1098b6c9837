/*
 * Contract for settling and finishing a round, with the round results published as ResultState
 * values on roundEvents.
 */
package game.flow2

import kotlinx.coroutines.flow.Flow
import stats.events.ResultState

interface RoundState {
    val roundEvents: Flow<ResultState>
    suspend fun settleRound(win: Boolean)
    suspend fun finishRound(committed: Boolean, win: Boolean, playerWin: Boolean)
}
