/*
 * Lost-connection termination reason with a player id and a nullable tag, encoded with
 * discriminator PLAYER_LOST_CONNECTION.
 */
package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PLAYER_LOST_CONNECTION")
data class PlayerLostConnectionReasonDto(val playerId: String, val tag: String?)
    : TerminationGameReason()
