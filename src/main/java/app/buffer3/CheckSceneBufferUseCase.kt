package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.redux.Action
import game.state.GameState
import game.mechanics.SceneMatcher

/**
 * Holds a SceneMatcher action until the table's current scene is one it accepts. Other actions
 * pass.
 */
class CheckSceneBufferUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        // Everything is buffered while there is no table, whether or not the state is created.
        // Otherwise the table is read below.
        if (!state.isTableExists) {
            return PutInBuffer("CheckSceneBufferUseCase.isTableExists")
        }

        val table = state.table

        return if (action is SceneMatcher) {
            val inScene = action.acceptsScene(table.sceneInfo.sceneId)
            if (inScene) {
                AvoidBuffer("CheckSceneBufferUseCase.inScene")
            } else {
                PutInBuffer("CheckSceneBufferUseCase.inScene")
            }
        } else {
            AvoidBuffer("CheckSceneBufferUseCase")
        }
    }
}
