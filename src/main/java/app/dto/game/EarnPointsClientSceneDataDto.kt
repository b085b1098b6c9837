/*
 * Holds one player's view of a point-earning scene: their own card values, only card counts for
 * other players keyed by string, plus optional combinations and freza card.
 */
package app.dto.game

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tagged EARN_POINTS_CLIENT for polymorphic serialization; combinations and frezaCard default to
 * null when absent.
 */
@Serializable
@SerialName("EARN_POINTS_CLIENT")
data class EarnPointsClientSceneDataDto(
    val playerCards: List<Int>,
    val otherPlayersCardsCount: Map<String, Int>,
    val combinations: List<CombinationDto>? = null,
    val frezaCard: Int? = null,
    val whoPutCardFirstPlayerId: String
): SceneBaseDto()
