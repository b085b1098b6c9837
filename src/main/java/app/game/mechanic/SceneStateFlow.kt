/*
 * Turns a GameState flow into scene view models. Each collection of the source goes through
 * SceneStateCollector, which supplies the defaults for missing table data.
 */
package app.game.mechanic

import game.state.GameState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.SceneViewModel

/**
 * Maps every game state to exactly one SceneViewModel.
 */
class SceneStateFlow(private val source: Flow<GameState>) : Flow<SceneViewModel> {
    override suspend fun collect(collector: FlowCollector<SceneViewModel>) {
        source.collect(SceneStateCollector(collector))
    }
}
