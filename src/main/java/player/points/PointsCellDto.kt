/*
 * Bundles each player's point cells for one round with the round contract state string, which is
 * serialized under the key byteState.
 */
package player.points

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.points.PointsCellDto")
data class PointsCellDto(
    val playersPoints: List<PlayerPointsCellDto>,
    @SerialName("byteState")
    val roundContractState: String
) {
    companion object
}
