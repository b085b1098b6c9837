/*
 * Serializable record of a player's rating before and after a change, encoded under a fixed serial
 * name.
 */
package G8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.achievements.AchievementsDto")
data class AchievementsDto(
    val oldRating: Double,
    val newRating: Double,
)
