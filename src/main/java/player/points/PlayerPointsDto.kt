/*
 * Holds one player's earned points for serialization, with the combinations and earned card lists
 * optional and null when missing from the input.
 */
package player.points

import app.dto2.CombinationDetailsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.points.PlayerPointsDto")
data class PlayerPointsDto(
    val earnedPoints: Int,
    val combinations: List<CombinationDetailsDto>? = null,
    val earnedCards: List<Int>? = null
) {
    companion object
}
