/*
 * Decides buffering by asking every use case for a verdict on an action and combining the
 * verdicts. Both put and canRelease go through evaluate. put returns its result as is. canRelease
 * first refuses when the client's buffered actions are known to be empty, then returns the
 * negation. An AvoidBuffer verdict with skipAllChecks overrides everything; otherwise any
 * PutInBuffer verdict means buffer. With neither, nothing is buffered. The labels of the winning
 * verdicts are joined into the reason.
 */
package app.buffer2

import app.buffer.BufferableAction
import logging.Logger2
import app.redux.Action
import app.util.stripParams
import game.client.util.clientStateOrNull
import game.state.GameState
import java.util.concurrent.locks.ReentrantLock

internal class BufferGateImpl(
    private val bufferUseCases: List<BufferUseCase>,
    private val logger: Logger2
) : BufferGate<GameState> {
    override val lock by lazy { ReentrantLock() }

    private fun evaluate(
        state: GameState,
        action: Action,
        debugLabel: String,
    ): BufferResult {
        val evaluated = bufferUseCases.map { useCase -> useCase.resolve(state, action) }
        // Plain AvoidBuffer verdicts without the flag change nothing, so a PutInBuffer from
        // another use case still wins.
        val noBufferUseCases = evaluated.filterIsInstance<BufferUseCase.UseCaseResult.AvoidBuffer>()
        val forceIgnoreChecks = noBufferUseCases.filter { it.skipAllChecks }
        if (forceIgnoreChecks.isNotEmpty()) {
            val reason = forceIgnoreChecks.joinToString(", ") { it.debugLabel }
            logger.log(
                "$debugLabel: ${reason}, for action: ${action.toString().stripParams()}"
            )
            // add is always false here, because the flagged verdicts are a subset of
            // noBufferUseCases, so that list is non-empty.
            return BufferResult(!noBufferUseCases.isNotEmpty(), reason)
        }
        val useBufferUseCases = evaluated.filterIsInstance<BufferUseCase.UseCaseResult.PutInBuffer>()
        if (useBufferUseCases.isNotEmpty()) {
            val reason = useBufferUseCases.joinToString(", ") { it.debugLabel }
            logger.log(
                "$debugLabel: ${reason}, for action: ${action.toString().stripParams()}"
            )
            return BufferResult(true, reason)
        }
        return BufferResult(false)
    }

    override fun put(
        state: GameState,
        action: BufferableAction,
    ): BufferResult = evaluate(state, action, "put to buffer")

    override fun canRelease(
        state: GameState,
        action: Action,
    ): Boolean {
        // nothing to release while the buffer is empty
        if (state.clientStateOrNull?.bufferedActions?.isEmpty() == true) return false
        // A null client state does not stop here, since null == true is false, so evaluation still
        // runs.
        return !evaluate(state, action, "can't release buffer").add
    }

    companion object {
        // Currently a no-op: the message is not written anywhere.
        internal fun Logger2.log(message: String) {
        }
    }
}
