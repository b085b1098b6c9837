/*
 * Serializable round-history entry naming the shuffling player and an optional trump card, tagged
 * whoShuffleCards.
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("whoShuffleCards")
data class WhoShuffleCardsItemDto(val playerId:String, val trumpCard: Int?, override val createdAt:String): RoundHistoryItemDto()
