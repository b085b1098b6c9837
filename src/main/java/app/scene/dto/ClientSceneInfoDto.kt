/*
 * Serializable reference to a scene in which only sceneId is required; the act id, scene data and
 * act data default to null when omitted.
 */
package app.scene.dto

import app.dto.game.ActBaseDto
import app.dto.game.SceneBaseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.scene.ClientSceneInfoDto")
data class ClientSceneInfoDto(
    val sceneId: String,
    val actId: String? = null,
    val sceneData: SceneBaseDto? = null,
    val actData: ActBaseDto? = null
)
