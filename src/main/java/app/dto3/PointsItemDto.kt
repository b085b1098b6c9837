/*
 * Round-history entry holding a list of points and its recorded time as plain text.
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding a RoundHistoryItemDto tagged "points" yields this subclass.
 */
@Serializable
@SerialName("points")
data class PointsItemDto(
    val points: List<PointItemDto>,
    override val createdAt: String,
) : RoundHistoryItemDto()
