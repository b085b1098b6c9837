/*
 * Turns the partner scene's active-state Boolean stream into a stream of response DTOs, with one
 * BooleanResponseTypeDto per upstream value.
 */
package app.controls.contract

import app.scene.PartnerSceneActivity
import dto.BooleanResponseTypeDto
import dto.ResponseTypeDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ControlsService(val contract: PartnerSceneActivity) {

    // Maps each Boolean from the contract into a BooleanResponseTypeDto.
    private class ControlsEnabledFlow(private val flow: Flow<Boolean>) : Flow<BooleanResponseTypeDto> {

        override suspend fun collect(collector: FlowCollector<BooleanResponseTypeDto>) {
            // Each collect call collects the upstream flow again, wrapping the caller's collector
            // so that every Boolean is converted as it passes through.
            flow.collect(ControlsEnabledCollector(collector))
        }

        private class ControlsEnabledCollector(private val collector: FlowCollector<BooleanResponseTypeDto>) : FlowCollector<Boolean> {

            override suspend fun emit(value: Boolean) {
                collector.emit(BooleanResponseTypeDto(value = value))
            }
        }
    }

    /**
     * Nothing is emitted until a caller collects; the narrower element type fits because Flow is
     * covariant.
     */
    fun observeControlsEnabled(): Flow<ResponseTypeDto> {
        return ControlsEnabledFlow(contract.observeActive())
    }
}
