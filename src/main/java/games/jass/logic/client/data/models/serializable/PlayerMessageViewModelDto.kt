/*
 * Wraps a single MessageDto so it can be serialized with kotlinx.serialization.
 */
package games.jass.logic.client.data.models.serializable

import kotlinx.serialization.Serializable
import messages.MessageDto

@Serializable
data class PlayerMessageViewModelDto(
    val message: MessageDto
)
