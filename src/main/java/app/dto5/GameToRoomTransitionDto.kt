/*
 * Serializable pairing of a room id with current and optional previous player ids, encoded under a
 * fully qualified serial name.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.GameToRoomTransitionDto")
data class GameToRoomTransitionDto(
    val roomId: String,
    val playerIds: List<String>,
    val previousPlayers: List<String>?,
) {
    companion object
}
