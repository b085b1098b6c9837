/*
 * Mechanic-side "ready" action that carries the id of the player whose turn is current.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ready")
data class PlayerReadyMechanicActionDto(
    val currentTurnPlayerId: String
): MechanicActionDto()
