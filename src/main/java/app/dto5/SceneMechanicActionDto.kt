/*
 * Scene action passed on as a MechanicActionDto, with an optional act, turn player, trade-based
 * scene payload and act payload.
 */
package app.dto5

import app.dto.game.BaseDto
import app.dto.game.TradeBaseDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("scene")
data class SceneMechanicActionDto(
    val currentTurnPlayerId: String?,
    val sceneId: String,
    val actId: String?,
    val scenePayload: TradeBaseDto?,
    val actPayload: BaseDto?
) : MechanicActionDto()
