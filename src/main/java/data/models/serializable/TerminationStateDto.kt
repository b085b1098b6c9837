package data.models.serializable

import app.dto5.GameToRoomTransitionDto
import app.model.serializable.TerminationGameReason
import kotlinx.serialization.Serializable

/**
 * Why a game ended and, when the players move on to a room, where to.
 */
@Serializable
data class TerminationStateDto(
    val reason: TerminationGameReason,
    val transition: GameToRoomTransitionDto? = null,
)
