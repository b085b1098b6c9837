package game.action

import app.buffer.BufferableAction

/**
 * An action the client must see through before it applies: the store first wraps it in an expectant, and
 * the action waits in the buffer until that expectant is finished.
 */
interface ExpectantAction : BufferableAction {
    /**
     * A resolved action skips the expectant stage.
     */
    val isResolved: Boolean
        get() = false

    fun isAutomatic(): Boolean = false

    fun isSkippable(): Boolean = false

    val isRepeatable: Boolean
        get() = false

    val isAbortable: Boolean
        get() = false
}
