package app.termination

import game.mechanics.GameToRoomTransition
import game.reason.GameReason

/**
 * Why a game ended or failed, and where its players go next (null when they stay).
 */
data class ErrorInfo(
    val reason: GameReason,
    val transition: GameToRoomTransition? = null,
)
