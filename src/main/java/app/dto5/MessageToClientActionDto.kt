/*
 * Carries a MessageDto to the client as "msg" under ToClientAction; aid may be null.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messages.MessageDto

@Serializable
@SerialName("msg")
data class MessageToClientActionDto(
    val message: MessageDto,
    override val aid: String?,
): ToClientAction()
