/*
 * Serializable MechanicActionDto subtype that carries only a restart reason and has the serial
 * name "restart".
 */
package app.dto5

import game.reason.RestartGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("restart")
data class RestartGameMechanicActionDto(
    val reason: RestartGameReason
) : MechanicActionDto()
