/*
 * Serializable pairing of a list of players, given as strings, with a single integer point count.
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.history.PointItemDto")
data class PointItemDto(
    val players: List<String>,
    val points: Int,
)
