/*
 * Holds one round's history: its number, an optional contract state, optional committed and winner
 * lists, the creation time and the round's ordered items.
 */
package app.dto3

import time.Timestamp
import time.TimestampSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only contract_state and created_at use snake_case keys, and createdAt is read through
 * TimestampSerializer rather than kept as a string.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.history.RoundHistoryDto")
data class RoundHistoryDto(
    val round: Int,
    @SerialName("contract_state")
    val contractState: String?,
    val committed: List<String>?,
    val winners: List<String>?,
    @SerialName("created_at")
    @Serializable(with = TimestampSerializer::class)
    val createdAt: Timestamp,
    val items: List<RoundHistoryItemDto>,
) {
}
