/*
 * Serializable table snapshot in which only gameId is required; every other field defaults to
 * null, so input that omits them still decodes.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.player.dto.GameUserInfoDto
import app.dto.settings.ConfigDto

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PersistentTableStateDto")
data class PersistentTableStateDto(
    val version: String? = null,
    val gameId: String,
    val sceneId: String? = null,
    val config: ConfigDto? = null,
    val players: List<GameUserInfoDto>? = null,
    val state: String? = null,
    val onExit: Boolean? = null
)
