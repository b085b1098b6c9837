/*
 * Wraps only a spectator's user info as a kotlinx-serializable value under a fixed serial name.
 */
package jass.player.dto

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.SpectatorDto")
data class SpectatorDto(
    val userInfo: GameUserInfoDto
)
