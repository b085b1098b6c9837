/*
 * Serializable response variant holding raw bytes under the "bytes" tag, with equality, hashing
 * and printing based on the array contents.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("bytes")
class ByteArrayResponseTypeDto(
    val value: ByteArray,
) : ResponseTypeDto() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ByteArrayResponseTypeDto

        // Arrays compare by reference by default, so contentEquals makes two DTOs with equal bytes
        // equal.
        return value.contentEquals(other.value)
    }

    override fun hashCode(): Int {
        return value.contentHashCode()
    }

    override fun toString(): String {
        return "ByteArrayResponseTypeDto(value=${value.contentToString()})"
    }
}
