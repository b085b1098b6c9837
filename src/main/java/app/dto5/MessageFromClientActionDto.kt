/*
 * Client-sent chat action, serialized as "msg"; message, phrase and stickerUrl may each be null.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("msg")
data class MessageFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?,
    val message: String?,
    val phrase: String?,
    val stickerUrl: String?
): FromClientActionDto()
