/*
 * Checks an ErrorAction's reason with terminationResult and passes every other action. Because
 * isGameFinished is false here, the result is never PutInBuffer. It is either AvoidBuffer, with or
 * without the true flag, or an UnreachableException for an unlisted reason type.
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.redux.Action
import game.state.GameState
import game.mechanics.ErrorAction

class PassErrorActionBufferUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        return if (action is ErrorAction) {
            val reason = action.error.reason
            terminationResult(state.tableOrNull, false, reason, "PassErrorActionBufferUseCase.checkTerminatedReason")
        } else {
            AvoidBuffer("PassErrorActionBufferUseCase")
        }
    }
}
