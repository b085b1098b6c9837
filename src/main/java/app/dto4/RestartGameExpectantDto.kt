/*
 * Serializable Scene carrying an id and a game-restart reason.
 */
package app.dto4

import game.reason.RestartGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName makes restartGame this type's serialized name.
 */
@Serializable
@SerialName("restartGame")
data class RestartGameExpectantDto(
    override val id: String,
    val reason: RestartGameReason
) : Scene()
