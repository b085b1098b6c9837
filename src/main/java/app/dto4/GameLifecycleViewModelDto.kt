/*
 * Serializable lifecycle snapshot holding the current state and a finished flag, plus optional
 * termination and error details that default to null.
 */
package app.dto4

import app.config.GameState
import game.model.error.ErrorStateDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import data.models.serializable.TerminationStateDto

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.GameLifecycleViewModelDto")
data class GameLifecycleViewModelDto(
    val state: GameState,
    val terminationState: TerminationStateDto? = null,
    val errorState: ErrorStateDto? = null,
    val isGameFinished: Boolean,
)
