/*
 * Reduces each ClientState to the first expectant, in list order, whose action is a
 * RestartGameMechanicAction. It emits exactly one value for every incoming state, even when that
 * value repeats.
 */
package app.game.mechanic

import app.client.state.ClientState
import game.expectant.Expectant
import game.mechanics.RestartGameMechanicAction
import kotlinx.coroutines.flow.FlowCollector

class FirstUserCollector(private val collector: FlowCollector<Expectant<RestartGameMechanicAction>?>) : FlowCollector<ClientState> {
    override suspend fun emit(value: ClientState) {
        // Emits null when no expectant carries a restart action
        collector.emit((value.expectants.filter { it.action is RestartGameMechanicAction } as List<Expectant<RestartGameMechanicAction>>).firstOrNull())
    }
}
