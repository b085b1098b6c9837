/*
 * Round-history entry, tagged "suitSelection", recording a player's chosen suit, a circle number
 * and its time as text.
 */
package app.dto3

import app.card.rank.Suit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("suitSelection")
data class SuitSelectionItemDto(
    val playerId: String,
    val suit: Suit,
    val numberOfCircle: Int,
    override val createdAt: String,
) : RoundHistoryItemDto()
