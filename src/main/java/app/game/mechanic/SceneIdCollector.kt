/*
 * Forwards only the sceneId of each SceneViewModel, so downstream receives one string per scene
 * update.
 */
package app.game.mechanic

import kotlinx.coroutines.flow.FlowCollector
import viewmodel.SceneViewModel

class SceneIdCollector(private val collector: FlowCollector<String>) : FlowCollector<SceneViewModel> {
    override suspend fun emit(value: SceneViewModel) {
        collector.emit(value.sceneId)
    }
}
