/*
 * Chat message holding a sticker's URL, its id, the sender's info and the creation time as text.
 */
package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("STICKER")
data class StickerMessageDto(
    val url: String,
    val id: String,
    val userInfo: GameUserInfoDto,
    val createdAt: String
) : MessageDto()
