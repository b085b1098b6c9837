/*
 * Describes a request to subscribe to events at a path, with optional arguments text; it
 * serializes under a fully qualified serial name and compares by both fields.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.plugin.data.models.serializable.EventSubscriptionRequestDto")
class EventSubscriptionRequestDto(
    val path: String,
    val arguments: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventSubscriptionRequestDto) return false

        if (path != other.path) return false
        if (arguments != other.arguments) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        // A null arguments value contributes 0, so two requests with the same path and no
        // arguments hash alike.
        result = 31 * result + (arguments?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventSubscriptionRequestDto(path=$path, arguments=$arguments)"
    }


}
