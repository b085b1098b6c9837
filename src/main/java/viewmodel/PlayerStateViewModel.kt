/*
 * Presents one player's game phase and connection state, with optional timestamps for start, turn
 * timeout and waiting, through the Player and VersionedTag interfaces.
 */
package viewmodel

import time.Timestamp
import game.player.ConnectionState
import game.player.Player
import game.player.PlayerRound.GamePhase
import game.reason.VersionedTag

data class PlayerStateViewModel(
    override val playerId: String,
    override val tag: String?,
    val state: GamePhase,
    val connectionState: ConnectionState?,
    val startFromTime: Timestamp?,
    val playerTurnTimeout: Timestamp?,
    val waitPlayerUntilTime: Timestamp?,
) : Player, VersionedTag
