/*
 * Projects a ClientState flow onto its settingsOpened flag through SettingsOpenedCollector,
 * collecting the source once per collect call.
 */
package app.game.mechanic

import app.client.state.ClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsOpenedFlow(private val source: Flow<ClientState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(SettingsOpenedCollector(collector))
    }
}
