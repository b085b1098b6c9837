/*
 * Wraps a single Int as the "int" variant of the sealed ResponseTypeDto.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("int")
class IntResponseTypeDto(val value: Int): ResponseTypeDto() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntResponseTypeDto) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // The Int itself serves as the hash, so IntResponseTypeDto(5) hashes to 5, consistent with
        // equals on value.
        return value
    }

    override fun toString(): String {
        return "IntResponseTypeDto(value=$value)"
    }


}
