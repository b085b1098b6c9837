/*
 * Serializable scene record that can also name the previous scene; every field except sceneId is
 * optional and defaults to null.
 */
package app.scene.dto

import app.dto.game.BaseDto
import app.dto.game.TradeBaseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.scene.SceneInfoDto")
data class SceneInfoDto(
    val sceneId: String,
    val previousSceneId: String? = null,
    val actId: String? = null,
    val sceneData: TradeBaseDto? = null,
    val actData: BaseDto? = null
)
