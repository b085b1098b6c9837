/*
 * Carries a subscription failure for one path as the "error" variant of the sealed
 * EventSubscriptionResponseDto hierarchy, so polymorphic serialization writes "error" as its type
 * discriminator; equality and hashing use both path and error.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("error")
class ErrorSubscriptionResponseDto(
    val path: String,
    val error: SubscriptionErrorDto,
): EventSubscriptionResponseDto() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorSubscriptionResponseDto) return false

        if (path != other.path) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        // Path and error hashes are combined with the 31 multiplier, so objects that equals treats
        // as equal also hash the same.
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "ErrorSubscriptionResponseDto(path=$path, error=$error)"
    }

}
