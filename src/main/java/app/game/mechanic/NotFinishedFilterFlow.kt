/*
 * Filters a flow of nullable restart expectants so that null and active expectants pass and
 * inactive ones are dropped. NotFinishedFilterCollector does the filtering during each collect.
 */
package app.game.mechanic

import app.client.state.ClientState
import game.expectant.Expectant
import game.mechanics.RestartGameMechanicAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotFinishedFilterFlow(private val source: Flow<Expectant<RestartGameMechanicAction>?>) : Flow<Expectant<RestartGameMechanicAction>?> {
    override suspend fun collect(collector: FlowCollector<Expectant<RestartGameMechanicAction>?>) {
        source.collect(NotFinishedFilterCollector(collector))
    }
}
