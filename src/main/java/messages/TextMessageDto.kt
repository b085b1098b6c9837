/*
 * Chat message holding plain text, with its id, creation time string and the sender's info.
 */
package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TEXT")
data class TextMessageDto(
    val id: String,
    val createdAt: String,
    val message: String,
    val userInfo: GameUserInfoDto
) : MessageDto()
