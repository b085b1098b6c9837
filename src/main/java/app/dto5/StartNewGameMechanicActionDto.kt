/*
 * Serializable mechanic action tagged "start_new" that links a new game id to the id of the game
 * it follows.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("start_new")
data class StartNewGameMechanicActionDto(
    val previousGameId: String,
    val gameId: String,
) : MechanicActionDto()
