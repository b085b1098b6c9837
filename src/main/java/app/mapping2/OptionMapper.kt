/*
 * Maps statistics events to their DTOs, keeping each boolean only when it is true, so false flags
 * become null.
 */
package app.mapping2

import app.dto4.GamePlayedStatEventDto
import app.dto4.RoundPlayedStatEventDto
import app.dto4.StatisticsEventDto
import stats.events.GamePlayedStatEvent
import stats.events.ResultState
import stats.events.RoundPlayedStatEvent

private fun RoundPlayedStatEvent.mapTriple() = RoundPlayedStatEventDto(
    committed = this.committed.takeIf { it },
    win = this.win.takeIf { it },
    playerWin = this.playerWin.takeIf { it },
)

private fun GamePlayedStatEvent.mapFlag() = GamePlayedStatEventDto(
    win = win.takeIf { it },
)

/**
 * Dispatches on the ResultState subtype. For example, a RoundPlayedStatEvent with committed=false
 * and win=true yields committed=null and win=true.
 */
fun ResultState.mapOption(): StatisticsEventDto = when (this) {
    is RoundPlayedStatEvent -> this.mapTriple()
    is GamePlayedStatEvent -> this.mapFlag()
}
