/*
 * Serializable record of one player's new connection state.
 */
package app.dto5

import game.player.ConnectionState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both trailing fields may be null, and reconnectUntilTime is held as a plain string, not parsed.
 */
@Serializable
@SerialName("player_connection")
data class PlayerConnectionChangedMechanicActionDto(
    val playerId : String,
    val state: ConnectionState,
    val isNoneActivePlayers : Boolean?,
    val reconnectUntilTime : String?
) : MechanicActionDto()
