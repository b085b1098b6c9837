/*
 * Requires a table or a created state, then lets terminationResult decide for a FinishingAction.
 * Such an action is held back only when isGameFinished is true, the scene is not final, and the
 * reason is a StatusResult or a player reason naming someone other than table.firstOfSource().
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.lifecycle.isCreated
import app.redux.Action
import game.state.GameState
import game.mechanics.FinishingAction

class PassTerminatedActionBufferUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        if (!state.isTableExists && !state.isCreated) {
            return PutInBuffer("PassTerminatedActionBufferUseCase: Table not exists")
        }

        return if (action is FinishingAction) {
            val reason = action.reason
            terminationResult(
                state.table,
                action.isGameFinished,
                reason,
                "PassTerminatedActionBufferUseCase.checkTerminatedReason",
            )
        } else {
            AvoidBuffer("PassTerminatedActionBufferUseCase")
        }
    }
}
