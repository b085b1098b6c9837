/*
 * Relays round and game outcomes as ResultState events on one shared flow. finishRound emits a
 * RoundPlayedStatEvent with its three flags, and settleRound emits a GamePlayedStatEvent with the
 * win flag.
 */
package game.events

import game.flow2.RoundState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import stats.events.GamePlayedStatEvent
import stats.events.ResultState
import stats.events.RoundPlayedStatEvent

class ResultEventBus : RoundState {

    private val resultEvents = MutableSharedFlow<ResultState>()

    override val roundEvents: Flow<ResultState>
        get() = resultEvents

    override suspend fun finishRound(
        committed: Boolean,
        win: Boolean,
        playerWin: Boolean
    ) {
        resultEvents.emit(RoundPlayedStatEvent(committed, win, playerWin))
    }

    override suspend fun settleRound(win: Boolean) {
        resultEvents.emit(GamePlayedStatEvent(win))
    }
}
