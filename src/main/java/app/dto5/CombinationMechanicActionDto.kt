/*
 * Mechanic-side record of the current-turn player's combinations; unlike the client action,
 * acceptance here is never null.
 */
package app.dto5

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the tag "combination".
 */
@Serializable
@SerialName("combination")
data class CombinationMechanicActionDto(
    val currentTurnPlayerId: String,
    val isAccepted: Boolean,
    val combinations: List<CombinationDto>
): MechanicActionDto()
