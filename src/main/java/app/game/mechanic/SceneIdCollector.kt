package app.game.mechanic

import kotlinx.coroutines.flow.FlowCollector
import viewmodel.Scene

class SceneIdCollector(private val collector: FlowCollector<String>) : FlowCollector<Scene> {
    override suspend fun emit(value: Scene) {
        // The round number and previous scene id are dropped here.
        collector.emit(value.sceneId)
    }
}
