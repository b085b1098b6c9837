/*
 * Serializable entry tying one group of users to a single points value.
 */
package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin package path, identifies this type in encoded data.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.messages.PointItemViewModelDto")
data class PointItemViewModelDto(
    val users: List<GameUserInfoDto>,
    val points: Int
)
