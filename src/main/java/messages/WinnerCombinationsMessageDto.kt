/*
 * Serializable MessageDto message, tagged WINNER_COMBINATIONS, that holds an id, a creation time
 * string and a list of WinnerCombinationViewModelDto, with hand-written equality, hashing and text
 * over those three properties.
 */
package messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WINNER_COMBINATIONS")
class WinnerCombinationsMessageDto(
    val id: String,
    val createdAt: String,
    val combinations: List<WinnerCombinationViewModelDto>
) : MessageDto() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WinnerCombinationsMessageDto) return false

        if (id != other.id) return false
        if (createdAt != other.createdAt) return false
        // List equality goes element by element in order, using each
        // WinnerCombinationViewModelDto's data class equality, so the same entries in a different
        // order are unequal.
        if (combinations != other.combinations) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + combinations.hashCode()
        return result
    }

    override fun toString(): String {
        return "WinnerCombinationsMessageDto(id=$id, createdAt=$createdAt, combinations=$combinations)"
    }
}
