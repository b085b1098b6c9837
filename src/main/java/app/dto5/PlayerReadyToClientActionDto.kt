/*
 * Server-to-client "ready" notice that names the ready player, with an optional aid.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ready")
data class PlayerReadyToClientActionDto(
    val playerId: String,
    override val aid: String?
): ToClientAction()
