package app.state.actions

import game.reason.traits.TurnAware

/**
 * Finishes the expectant [expectantId] for [playerId]; as a TurnAware action it lets the buffer release the
 * actions that waited on it.
 */
data class DiscardCardAction(val expectantId: String, val playerId: String?) : CardAction(), TurnAware {
    val id: String
        get() = expectantId
}
