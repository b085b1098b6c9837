/*
 * A serializable error record with a required termination reason and optional user info and
 * message.
 */
package game.model.error

import app.player.dto.GameUserInfoDto
import app.model.serializable.TerminationGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization uses the fixed serial name below, not this class's package and name.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.error.ErrorStateDto")
data class ErrorStateDto(
    val userInfo: GameUserInfoDto?=null,
    val reason: TerminationGameReason,
    val message: String? =null
)
