package app.state.actions

/**
 * Extends ActPayload, not ClientAction. Count is unchecked, so zero or negative values are accepted.
 */
data class ReleaseBufferAction(val count: Int) : ActPayload()
