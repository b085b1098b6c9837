/*
 * Immutable snapshot of one player's optional deadlines, game phase, readiness flag and optional
 * tag.
 */
package app.player2

import time.Timestamp
import game.player.PlayerRound

data class ClientPlayerState(
    val startFromTime: Timestamp?,
    val playerTurnTimeout: Timestamp?,
    val waitPlayerUntilTime: Timestamp?,
    val state: PlayerRound.GamePhase,
    val ready: Boolean,
    val tag: String?
)
