/*
 * Adapts a downstream RestartGameState collector so it can take the nullable restart expectants
 * that ExpectantMapFlow collects.
 */
package app.game.mechanic

import game.expectant.Expectant
import game.expectant.RestartGameState
import game.expectant.unwrap
import game.mechanics.RestartGameMechanicAction
import kotlinx.coroutines.flow.FlowCollector

class ExpectantMapCollector(private val collector: FlowCollector<RestartGameState?>) : FlowCollector<Expectant<RestartGameMechanicAction>?> {
    override suspend fun emit(value: Expectant<RestartGameMechanicAction>?) {
        // The safe call skips unwrap when the value is null, so null is passed downstream as is.
        collector.emit(value?.unwrap())
    }
}
