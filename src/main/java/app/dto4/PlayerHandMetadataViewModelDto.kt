/*
 * Serializable snapshot of one player's hand for a view model: game and round lucky factors plus
 * combination counts, encoded under a fully qualified serial name.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PlayerHandMetadataViewModelDto")
data class PlayerHandMetadataViewModelDto(
    val playerId: String,
    val gameLuckyFactor: Float,
    val roundLuckyFactor: Float,
    val combinations: Int,
    val acceptedCombinations: Int,
) {
    companion object {}
}
