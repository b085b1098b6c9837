/*
 * Holds every player's card list by id, plus the remaining cards themselves.
 */
package app.dto.game

import app.dealer.dto.RandomDataDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name TRADE selects this subtype; randomData defaults to null.
 */
@Serializable
@SerialName("TRADE")
data class TradeSceneDataDto(
	val playersCards: Map<String, List<Int>>,
	val trumpCard: Int,
	val otherCards: List<Int>,
	val whoShuffleCardsPlayerId: String,
	val randomData: RandomDataDto? = null
) : TradeBaseDto()
