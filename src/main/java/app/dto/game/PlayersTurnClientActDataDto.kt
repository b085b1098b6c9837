package app.dto.game

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "PLAYER_TURN_CLIENT" picks this type when decoding; updatedCombinations may be omitted, decoding
 * as null.
 */
@Serializable
@SerialName("PLAYER_TURN_CLIENT")
data class PlayersTurnClientActDataDto(
	val playerTurnIds: List<String>,
	val updatedCombinations: List<CombinationDto>? = null
) : ActBaseDto()

/** The name the client act mapper (app.dto.ClientActDataMapper) reads the combinations by. */
val PlayersTurnClientActDataDto.updatedMelds: List<CombinationDto>? get() = updatedCombinations
