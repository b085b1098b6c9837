package app.state.actions

/**
 * Extends ActPayload, not Action. Count is unchecked, so zero or negative values are accepted.
 */
data class ReleaseBufferAction(val count: Int) : ActPayload()
