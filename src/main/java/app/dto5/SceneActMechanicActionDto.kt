/*
 * MechanicActionDto subtype that names an act within a scene by string ids, with an optional
 * BaseDto payload, serialized as "act".
 */
package app.dto5

import app.dto.game.BaseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("act")
data class SceneActMechanicActionDto(
    val sceneId: String,
    val actId: String,
    val actPayload: BaseDto?
) : MechanicActionDto()
