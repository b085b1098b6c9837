/*
 * Describes one player's connection, timing and game phase as serializable data.
 */
package games.jass.logic.client.data.models.serializable

import game.player.ConnectionState
import game.player.PlayerRound
import kotlinx.serialization.Serializable

/**
 * Only playerId and state must be present when decoding; times stay plain strings, unchecked here,
 * and other fields default to null.
 */
@Serializable
data class PlayerStateViewModelDto(
    val playerId: String,
    val startFromTime: String? = null,
    val connectionState: ConnectionState? = null,
    val playerTurnTimeout: String? = null,
    val waitPlayerUntilTime: String? = null,
    val tag: String? = null,
    val state: PlayerRound.GamePhase,
)
