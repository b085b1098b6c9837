/*
 * Scene action sent to clients as a ToClientAction, carrying client-side scene and act payloads.
 */
package app.dto5

import app.dto.game.ActBaseDto
import app.dto.game.SceneBaseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Uses the same "scene" serial name as SceneMechanicActionDto, but under a different base class.
 */
@Serializable
@SerialName("scene")
data class SceneToClientActionDto(
    val currentTurnPlayerId: String?,
    val sceneId: String,
    val actId: String?,
    val clientScenePayload: SceneBaseDto?,
    val clientActPayload: ActBaseDto?,
    override val aid: String?
): ToClientAction()
