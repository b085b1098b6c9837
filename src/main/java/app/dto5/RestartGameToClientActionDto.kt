/*
 * ToClientAction subtype that carries a restart reason and an overridable nullable aid, and has
 * the serial name "restart".
 */
package app.dto5

import game.reason.RestartGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("restart")
data class RestartGameToClientActionDto(
    val reason: RestartGameReason,
    override val aid: String?
) : ToClientAction()
