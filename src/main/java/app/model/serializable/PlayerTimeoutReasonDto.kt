/*
 * Timeout termination reason with the same fields as the lost-connection reason, encoded with
 * discriminator PLAYER_TIMEOUT.
 */
package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PLAYER_TIMEOUT")
data class PlayerTimeoutReasonDto(val playerId: String, val tag: String?) : TerminationGameReason()
