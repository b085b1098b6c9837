/*
 * Holds one player's user info, state, options and points as a kotlinx-serializable value; cards
 * and amountOfCards are nullable and default to null, so either may be left out.
 */
package jass.player.dto

import app.player.dto.GameUserInfoDto
import app.player.options.PlayerOptionsDto
import app.dto6.ClientPlayerStateDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import player.points.PlayerPointsDto

/**
 * The fixed serial name identifies this type in serialized output, regardless of package.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.ClientJassPlayerDto")
data class ClientJassPlayerDto(
    val userInfo: GameUserInfoDto,
    val state: ClientPlayerStateDto,
    val options: PlayerOptionsDto,
    val points: PlayerPointsDto,
    val cards: List<Int>? = null,
    val amountOfCards: Int? = null
)
