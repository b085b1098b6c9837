/*
 * A MessageDto singleton with no fields, so its polymorphic form carries only its "fallback" tag.
 */
package messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fallback")
data object FallbackMessageDto : MessageDto() {

    override fun toString(): String {
        return "FallbackMessageDto"
    }
}
