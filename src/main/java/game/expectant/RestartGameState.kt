package game.expectant

import game.reason.RestartGameReason

/**
 * The restart-game expectant as the client shows it.
 */
data class RestartGameState(val id: String, val reason: RestartGameReason)
