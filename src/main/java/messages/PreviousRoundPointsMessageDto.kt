/*
 * Message reporting a previous round's number, contract state and point entries, with optional
 * committed and winner lists.
 */
package messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing roundCommitted or roundWinners fields decode to null, since both default to it.
 */
@Serializable
@SerialName("POINTS")
data class PreviousRoundPointsMessageDto(
    val id: String,
    val createdAt: String,
    val roundNumber: Int,
    val roundContractState: String,
    val roundCommitted: List<String>? = null,
    val roundWinners: List<String>? = null,
    val points: List<PointItemViewModelDto>
) : MessageDto()
