/*
 * Serializable act payload tagged COMBINATION, holding player turn ids and combinations without
 * implementing PlayerTurnsAct.
 */
package app.dto.game

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("COMBINATION")
data class CombinationActDataDto(
  val playerTurnIds: List<String>,
  val combinations: List<CombinationDto>,
) : ActBaseDto()
