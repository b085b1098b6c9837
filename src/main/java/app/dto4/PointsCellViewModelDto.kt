package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import games.jass.logic.client.data.models.serializable.PlayerPointsViewModelDto
import viewmodel.BadgeType

/**
 * The fixed serial name keeps payloads decodable if this class moves; null-defaulted fields may be
 * absent.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PointsCellViewModelDto")
data class PointsCellViewModelDto(
    val points: List<PlayerPointsViewModelDto>,
    val beforeEarnedPoints: Int? = null,
    val badges: List<BadgeType>? = null,
    val countOfBytes: Int? = null,
    val finalRoundPoints: Int? = null,
    val finalGamePoints: Int? = null
)
