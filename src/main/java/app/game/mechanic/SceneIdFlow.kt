package app.game.mechanic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.SceneViewModel

/**
 * Emits each SceneViewModel's id; equal ids in a row are not merged.
 */
class SceneIdFlow(private val source: Flow<SceneViewModel>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(SceneIdCollector(collector))
    }

}
