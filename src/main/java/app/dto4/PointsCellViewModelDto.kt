/*
 * Describes one serializable points cell: per-player points, plus optional badges, byte count and
 * totals.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import games.jass.logic.client.data.models.serializable.PlayerPointsViewModelDto
import viewmodel.Badge2

/**
 * Optional fields default to null, so decoding accepts input that leaves them out.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PointsCellViewModelDto")
data class PointsCellViewModelDto(
    val points: List<PlayerPointsDto>,
    val beforeEarnedPoints: Int? = null,
    val badges: List<Badge2>? = null,
    val countOfBytes: Int? = null,
    val finalRoundPoints: Int? = null,
    val finalGamePoints: Int? = null
)
