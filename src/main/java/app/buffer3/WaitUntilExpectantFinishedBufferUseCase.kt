/*
 * After the table check, buffers every action while any expectant in the client state is
 * unfinished. The one exception is a DiscardCardAction from the player of the first unfinished
 * expectant. When no expectant is unfinished, all actions pass.
 */
package app.buffer3

import app.buffer2.BufferUseCase
import app.buffer2.BufferUseCase.UseCaseResult
import app.buffer2.BufferUseCase.UseCaseResult.AvoidBuffer
import app.buffer2.BufferUseCase.UseCaseResult.PutInBuffer
import app.lifecycle.isCreated
import app.redux.Action
import game.state.GameState
import app.state.actions.DiscardCardAction
import game.client.util.requireClientState
import game.expectant.Expectant
import game.action.ExpectantAction

class WaitUntilExpectantFinishedBufferUseCase : BufferUseCase {
    override fun resolve(state: GameState, action: Action): UseCaseResult {
        if (!state.isTableExists && !state.isCreated) {
            return PutInBuffer("WaitUntilExpectantFinishedBufferUseCase.isTableExists")
        }

        val expectants = state.requireClientState().expectants
        val notFinished = expectants.filterNot { it.isFinished }
        if (notFinished.isNotEmpty()) {
            if (!matchesExpectant(action, notFinished)) {
                return PutInBuffer("WaitUntilExpectantFinishedBufferUseCase.expectants")
            }
        }
        return AvoidBuffer("WaitUntilExpectantFinishedBufferUseCase")
    }

    fun matchesExpectant(
        action: Action,
        notFinished: List<Expectant<ExpectantAction>>
    ): Boolean {
        // Only the first unfinished expectant is compared. Example: with unfinished [p1, p3], a
        // discard by p3 gives false, so it is buffered. An empty list also gives false.
        val expectant = notFinished.firstOrNull() ?: return false
        return (action as? DiscardCardAction)?.let {
            // == true turns the null produced by a non-discard action into false.
            expectant.playerId == it.playerId
        } == true
    }
}
