/*
 * Holds a phrase message from one player. phraseType and key default to null, so input missing
 * either still decodes, while id, userInfo and createdAt must be present.
 */
package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PHRASE")
data class PhraseMessageDto(
    val phraseType: Int? = null,
    val key: String? = null,
    val id: String,
    val userInfo: GameUserInfoDto,
    val createdAt: String
) : MessageDto() {

    override fun toString(): String {
        return "PhraseMessageDto(phraseType=$phraseType, key=$key, id=$id, userInfo=$userInfo, createdAt=$createdAt)"
    }
}
