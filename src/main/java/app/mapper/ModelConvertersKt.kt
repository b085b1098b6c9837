/*
 * Converts a room-transition value between its DTO form and its game-mechanics form, copying
 * roomId, playerIds and previousPlayers field by field in each direction.
 */
package app.mapper

import app.dto5.GameToRoomTransitionDto
import game.mechanics.GameToRoomTransition

fun GameToRoomTransitionDto.toGameToRoomTransition() = GameToRoomTransition(
    roomId = this.roomId,
    playerIds = this.playerIds,
    previousPlayers = this.previousPlayers,
)

fun GameToRoomTransition.toGameToRoomTransitionDto() = GameToRoomTransitionDto(
    roomId = this.roomId,
    playerIds = this.playerIds,
    previousPlayers = this.previousPlayers,
)
