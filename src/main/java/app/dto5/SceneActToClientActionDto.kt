/*
 * ToClientAction subtype that names a scene and act by string ids, with an optional ActBaseDto
 * payload and a nullable aid, serialized as "sceneAct".
 */
package app.dto5

import app.dto.game.ActBaseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sceneAct")
data class SceneActToClientActionDto(
    val sceneId: String,
    val actId: String,
    val clientActPayload: ActBaseDto?,
    override val aid: String?
) : ToClientAction()
