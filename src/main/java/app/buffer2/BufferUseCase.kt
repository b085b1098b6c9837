/*
 * One rule consulted per action, answering buffer, avoid the buffer, or avoid it and override
 * every other rule.
 */
package app.buffer2

import app.redux.Action
import game.state.GameState

interface BufferUseCase {
    fun resolve(
        state: GameState,
        action: Action
    ): UseCaseResult

    sealed class UseCaseResult {
        data class PutInBuffer(val debugLabel: String) : UseCaseResult()
        data class AvoidBuffer(
            val debugLabel: String,
            val skipAllChecks: Boolean = false,
        ) : UseCaseResult()
    }
}
