/*
 * Start-game action carrying the room, version, creator, config, players and optional spectators.
 */
package app.dto5

import app.dto.settings.ConfigDto
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("start")
data class StartGameMechanicActionDto(
    @SerialName("roomId")
    val id: String,
    val version: String,
    val gameCreatorPlayerId: String,
    val config: ConfigDto,
    val users: List<GameUserInfoDto>,
    val spectators: List<GameUserInfoDto>?,
): MechanicActionDto()
