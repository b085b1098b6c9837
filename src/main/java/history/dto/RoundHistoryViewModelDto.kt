/*
 * Holds one round's history items as a HistoryPayload subtype, and can embed the finished game's
 * record.
 */
package history.dto

import app.dto3.RoundHistoryItemDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tagged "roundHistory" when encoded polymorphically; each field defaulting to null may be left
 * out of decoded input.
 */
@Serializable
@SerialName("roundHistory")
data class RoundHistoryViewModelDto(
    val gameId: String,
    val roundNumber: Int,
    val items: List<RoundHistoryItemDto>,
  val roundContractState: String? = null,
  val roundCommitted: List<String>? = null,
  val roundWinners: List<String>? = null,
  val gameEndedHistory: GameHistoryViewModelDto? = null
) : HistoryPayload
