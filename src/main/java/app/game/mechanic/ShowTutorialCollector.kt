/*
 * Emits true for every client state that carries a tutorial, and false when tutorial is null.
 */
package app.game.mechanic

import app.client.state.ClientState
import kotlinx.coroutines.flow.FlowCollector

class ShowTutorialCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ClientState> {
    override suspend fun emit(value: ClientState) {
        collector.emit(value.tutorial != null)
    }
}
