/*
 * Exposes a flow of nullable restart expectants as a flow of RestartGameState. Each collect call
 * collects the source through ExpectantMapCollector, which unwraps every value.
 */
package app.game.mechanic

import game.expectant.Expectant
import game.expectant.RestartGameState
import game.mechanics.RestartGameMechanicAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExpectantMapFlow(private val source: Flow<Expectant<RestartGameMechanicAction>?>) : Flow<RestartGameState?> {
    override suspend fun collect(collector: FlowCollector<RestartGameState?>) {
        source.collect(ExpectantMapCollector(collector))
    }
}
