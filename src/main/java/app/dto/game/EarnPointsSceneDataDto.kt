/*
 * Holds the full point-earning scene, with every player's card list and combinations keyed by
 * player id, alongside an optional freza card and the first player to lay a card.
 */
package app.dto.game

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the EARN_POINTS name; omitted combinations or frezaCard decode as null.
 */
@Serializable
@SerialName("EARN_POINTS")
data class EarnPointsSceneDataDto(
    val playersCards: Map<String, List<Int>>, //Ключ - playerId, значение - список с картами игрока
    val combinations: Map<String, List<CombinationDto>>? = null,
    val frezaCard: Int? = null,
    val whoPutCardFirstPlayerId: String
): TradeBaseDto()
