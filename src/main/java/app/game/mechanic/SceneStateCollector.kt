/*
 * Builds one SceneViewModel from each GameState's jass table and fills in defaults when the table
 * or any part of it is missing.
 */
package app.game.mechanic

import game.state.GameState
import kotlinx.coroutines.flow.FlowCollector
import viewmodel.SceneViewModel

class SceneStateCollector(private val collector: FlowCollector<SceneViewModel>) : FlowCollector<GameState> {
    override suspend fun emit(value: GameState) {
        val jassTable = value.jassTableOrNull
        // Without a jass table this emits SceneViewModel(0, "WAITING", null). A table whose game
        // info or round is missing still yields round 0.
        collector.emit(SceneViewModel(jassTable?.gameInfo?.round?.roundNumber ?: 0, jassTable?.sceneInfo?.sceneId ?: "WAITING", jassTable?.sceneInfo?.previousSceneId))
    }
}
