/*
 * Never buffers: every action gets AvoidBuffer, and ActionMarker actions also carry the true flag
 * that the plain result leaves unset.
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.redux.Action
import game.state.GameState
import game.action.ActionMarker

class PassIgnoreBufferActionUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        return if (action is ActionMarker) {
            AvoidBuffer("PassIgnoreBufferActionUseCase: ignore buffer for action", true)
        } else {
            AvoidBuffer("PassIgnoreBufferActionUseCase")
        }
    }
}
