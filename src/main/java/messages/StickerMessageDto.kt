package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "STICKER" identifies this message type, so renaming the class leaves the encoded
 * form unchanged.
 */
@Serializable
@SerialName("STICKER")
data class StickerMessageDto(
    val url: String,
    override val id: String,
    val userInfo: GameUserInfoDto,
    override val createdAt: String
) : MessageDto()
