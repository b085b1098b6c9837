/*
 * Bundles round points, point cells and optional player analytics into one serializable value.
 */
package app.dto4

import analytics2.PlayerHistoryAnalyticsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized type name, whatever package this class lives in.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PointsContentViewModelDto")
data class PointsContentViewModelDto(
    val roundPoints: PointClauseDto,
    val cells: List<PointsCellViewModelDto>,
    val playersAnalytics: List<PlayerHistoryAnalyticsDto>? = null
)
