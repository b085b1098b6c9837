/*
 * Buffers actions while the client scene is inactive, except a SceneActivationAction with isActive
 * true, which passes. Once isSceneActive is true, every action passes. Example: with the scene
 * inactive, a SceneActivationAction with isActive false is buffered, and so is any other action.
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.redux.Action
import game.state.GameState
import app.state.actions.SceneActivationAction
import game.client.util.requireClientState

class WaitWhenSceneIsActiveBufferUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        val isSceneActive = state.requireClientState().isSceneActive
        if (!isSceneActive) {
            val sceneActivationAction = action as? SceneActivationAction ?: return PutInBuffer("WaitWhenSceneIsActiveBufferUseCase.isSceneActive")
            if (!sceneActivationAction.isActive) {
                return PutInBuffer("WaitWhenSceneIsActiveBufferUseCase.isSceneActive")
            }
        }
        return AvoidBuffer("WaitWhenSceneIsActiveBufferUseCase")
    }
}
