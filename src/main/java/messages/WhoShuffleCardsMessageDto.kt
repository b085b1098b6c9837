/*
 * Serializable MessageDto message, tagged WHO_SHUFFLE, that holds an optional trump card number,
 * an id, a player's GameUserInfoDto and a creation time string, with hand-written equality,
 * hashing and text over all four properties.
 */
package messages

import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WHO_SHUFFLE")
class WhoShuffleCardsMessageDto(
    val trumpCard: Int? = null,
    val id: String,
    val userInfo: GameUserInfoDto,
    val createdAt: String,
) : MessageDto() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WhoShuffleCardsMessageDto) return false
        if (trumpCard != other.trumpCard) return false
        if (id != other.id) return false
        if (userInfo != other.userInfo) return false
        if (createdAt != other.createdAt) return false
        return true
    }

    override fun hashCode(): Int {
        // A null trumpCard adds 0, so null and 0 start the hash at the same value, while equals
        // still tells them apart.
        var result = trumpCard ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + userInfo.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "WhoShuffleCardsMessageDto(trumpCard=$trumpCard, id=$id, userInfo=$userInfo, createdAt=$createdAt)"
    }
}
