/*
 * Carries a player's user info, state, options, hand and points as a kotlinx-serializable value;
 * cards is a nullable integer list without a default, so constructor callers must pass it.
 */
package jass.player.dto

import app.player.dto.GameUserInfoDto
import app.player.dto.PlayerStateDto
import app.player.options.PlayerOptionsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.player.rating22.PlayerHandDto
import player.points.PlayerPointsDto

@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.JassPlayerDto")
data class JassPlayerDto(
    val userInfo: GameUserInfoDto,
    val state: PlayerStateDto,
    val options: PlayerOptionsDto,
    val cards: List<Int>?,
    val hand: PlayerHandDto,
    val points: PlayerPointsDto
)
