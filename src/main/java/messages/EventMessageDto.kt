/*
 * References one event by eventId, alongside the message id and its creation time; polymorphic
 * encoding tags it "EVENT".
 */
package messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("EVENT")
data class EventMessageDto(
    val id: String,
    val createdAt: String,
    val eventId: String
) : MessageDto() {

    override fun toString(): String {
        return "EventMessageDto(id=$id, createdAt=$createdAt, eventId=$eventId)"
    }
}
