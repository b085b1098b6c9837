package app.state.actions

import G5.ActiveTurnTag

/**
 * The local player puts a card; it is validated, then its combinations are settled before it is played.
 */
data class CombinationAction(val payload: ActiveTurnTag) : ClientAction() {
    val processingCard: ActiveTurnTag
        get() = payload
}
