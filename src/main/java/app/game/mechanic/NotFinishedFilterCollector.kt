package app.game.mechanic

import game.expectant.Expectant
import game.mechanics.RestartGameMechanicAction
import kotlinx.coroutines.flow.FlowCollector

class NotFinishedFilterCollector(private val collector: FlowCollector<Expectant<RestartGameMechanicAction>?>) : FlowCollector<Expectant<RestartGameMechanicAction>?> {
    override suspend fun emit(value: Expectant<RestartGameMechanicAction>?) {
        // Passes on a missing expectant or one that is still active
        if (value == null || value.isActive) {
            // An inactive expectant emits nothing at all rather than null, so it is skipped, not
            // cleared.
            collector.emit(value)
        }
    }
}
