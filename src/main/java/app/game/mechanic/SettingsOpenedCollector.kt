package app.game.mechanic

import app.client.state.ClientState
import kotlinx.coroutines.flow.FlowCollector

class SettingsOpenedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ClientState> {
    override suspend fun emit(value: ClientState) {
        // Reads only settingsOpened; other client state changes still emit it again.
        collector.emit(value.settingsOpened)
    }
}
