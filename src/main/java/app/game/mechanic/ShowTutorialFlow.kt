/*
 * Derives a flow of show-tutorial flags from ClientState updates and hands the mapping of each
 * value to ShowTutorialCollector.
 */
package app.game.mechanic

import app.client.state.ClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowTutorialFlow(private val source: Flow<ClientState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ShowTutorialCollector(collector))
    }
}
