/*
 * Serializable round-history entry listing a player's winning combinations with a reason, tagged
 * winnerCombinations when serialized polymorphically.
 */
package app.dto3

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("winnerCombinations")
data class WinnerCombinationsItemDto(val playerId:String, val reason:String, val combinations:List<CombinationDto>,override val createdAt:String) : RoundHistoryItemDto()
