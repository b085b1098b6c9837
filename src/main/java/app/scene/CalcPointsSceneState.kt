/*
 * Calc-points scene contract: points content, readiness action, winner lists and observable
 * control state.
 */
package app.scene

import kotlinx.coroutines.flow.Flow
import viewmodel.ControlsState
import viewmodel.PointsContent

interface CalcPointsSceneState {
    val pointsContent: PointsContent

    fun ready()

    val playerIds: List<String>?

    fun observeState(): Flow<ControlsState>

    val readyPlayerIds: List<String>
}
