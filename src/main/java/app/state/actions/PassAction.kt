package app.state.actions

/**
 * The client completed the stage of the expectant [expectantId].
 */
data class PassAction(val expectantId: String) : CardAction()
