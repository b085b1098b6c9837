/*
 * Turns a ClientState flow into a flow of the first restart expectant in each state. Each collect
 * call collects the source anew through FirstUserCollector.
 */
package app.game.mechanic

import app.client.state.ClientState
import game.expectant.Expectant
import game.mechanics.RestartGameMechanicAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstUserFlow(private val source: Flow<ClientState>) : Flow<Expectant<RestartGameMechanicAction>?> {
    override suspend fun collect(collector: FlowCollector<Expectant<RestartGameMechanicAction>?>) {
        source.collect(FirstUserCollector(collector))
    }
}
