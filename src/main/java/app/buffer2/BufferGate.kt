/*
 * Contract for deciding, against a state, whether an action enters the buffer or may release it.
 */
package app.buffer2

import app.buffer.BufferableAction
import app.redux.Action
import java.util.concurrent.locks.ReentrantLock

interface BufferGate<State> {
    fun put(
        state: State,
        action: BufferableAction,
    ): BufferResult

    fun canRelease(
        state: State,
        action: Action,
    ): Boolean

    val lock: ReentrantLock
}
