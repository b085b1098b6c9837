package app.mapper

import app.card.toConfigDto
import app.card.toConfigRaw
import game.user.Spectator
import jass.player.dto.SpectatorDto

/**
 * Inverse of toActionDto; only the user info is carried.
 */
fun SpectatorDto.toActionModel() = Spectator(
    userInfo = player.toConfigDto(),
)

fun Spectator.toActionDto() = SpectatorDto(
    player = user.toConfigRaw(),
)
