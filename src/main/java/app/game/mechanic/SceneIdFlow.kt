package app.game.mechanic

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.Scene

/**
 * Emits each Scene's id; equal ids in a row are not merged.
 */
class SceneIdFlow(private val source: Flow<Scene>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(SceneIdCollector(collector))
    }

}
