/*
 * Wraps a MessageDto as a mechanic action, serialized under the name "message".
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messages.MessageDto

@Serializable
@SerialName("message")
data class MessageMechanicActionDto(val message: MessageDto): MechanicActionDto()
