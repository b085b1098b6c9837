/*
 * Serializable message sent to clients when a game begins; the "start" serial name identifies this
 * action type whenever it is serialized polymorphically.
 */
package app.dto5

import app.dto.settings.ConfigDto
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("start")
data class StartGameToClientActionDto(
    val roomId: String,
    val config: ConfigDto,
    val version: String,
    val gameCreatorPlayerId: String,
    val users: List<GameUserInfoDto>,
    override val aid: String?
) : ToClientAction()
