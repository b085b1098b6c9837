/*
 * Carries the ids of players whose turn it is, optionally with combinations updated per string
 * key.
 */
package app.dto.game

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PLAYER_TURN")
data class PlayersTurnActDataDto(
    val playerTurnIds: List<String>,
    val updatedCombinations: Map<String, List<CombinationDto>>? = null,
): BaseDto()
