package app.state.actions

import app.buffer.BufferableAction

/**
 * [event] was put in the buffer, for [reason].
 */
data class BufferedActionEvent(val event: BufferableAction, val reason: String?) : ActPayload()
