/*
 * Client-sent "ready" action, a FromClientActionDto subtype; the private tag is still serialized
 * but cannot be read from outside.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ready")
data class PlayerReadyFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?,
    private val tag: String?
): FromClientActionDto()
