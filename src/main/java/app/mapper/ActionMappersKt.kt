/*
 * Converts spectators between the SpectatorDto transfer form and the Spectator model, mapping only
 * the user info.
 */
package app.mapper

import app.card.toConfigDto
import app.card.toConfigRaw
import game.user.Spectator
import jass.player.dto.SpectatorDto

fun SpectatorDto.toActionModel() = Spectator(
    userInfo = userInfo.toConfigDto(),
)

fun Spectator.toActionDto() = SpectatorDto(
    userInfo = userInfo.toConfigRaw(),
)
