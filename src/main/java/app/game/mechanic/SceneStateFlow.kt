package app.game.mechanic

import game.state.GameState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.Scene

/**
 * Maps every game state to exactly one Scene.
 */
class SceneStateFlow(private val source: Flow<GameState>) : Flow<Scene> {
    override suspend fun collect(collector: FlowCollector<Scene>) {
        source.collect(SceneStateCollector(collector))
    }
}
