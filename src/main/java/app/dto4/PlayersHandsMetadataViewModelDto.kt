/*
 * Wraps per-player hand metadata in one serializable object; the hands list has no default and
 * must be present.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PlayersHandsMetadataViewModelDto")
data class PlayersHandsMetadataViewModelDto(
    val hands: List<PlayerHandMetadataViewModelDto>
)
