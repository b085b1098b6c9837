/*
 * Termination reason carrying the exiting player's id, encoded with discriminator PLAYER_EXIT.
 */
package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PLAYER_EXIT")
data class PlayerExitReasonDto(val playerId: String) : TerminationGameReason()
