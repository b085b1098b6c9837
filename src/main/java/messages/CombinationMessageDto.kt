/*
 * Holds a MessageDto variant that lists combination type names for one player, with the message
 * id, its creation time kept as a string, and the player's info.
 */
package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("COMBINATIONS")
data class CombinationMessageDto(
    val id: String,
    val createdAt: String,
    val combinationTypes: List<String>,
    val userInfo: GameUserInfoDto
) : MessageDto() {

    override fun toString(): String {
        return "CombinationMessageDto(id=$id, createdAt=$createdAt, combinationTypes=$combinationTypes, userInfo=$userInfo)"
    }
}
