/*
 * Holds one player's card numbers, with only counts for the other players' hands and the remaining
 * cards.
 */
package app.dto.game

import app.dealer.dto.RandomDataDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded by the serial name TRADE_CLIENT; a missing randomData becomes null.
 */
@Serializable
@SerialName("TRADE_CLIENT")
data class TradeClientSceneDataDto(
	val playerCards: List<Int>,
	val otherPlayersCardsCount: Map<String, Int>,
	val trumpCard: Int,
	val otherCardsCount: Int,
	val whoShuffleCardsPlayerId: String,
	val randomData: RandomDataDto? = null
) : SceneBaseDto()
