/*
 * Combines the game state with optional termination and error details and a finished flag.
 */
package viewmodel

import app.config.GameState
import app.error.ErrorState
import app.termination.ErrorInfo

data class GameLifecycleViewModel(
    val state: GameState,
    val terminationState: ErrorInfo?,
    val errorState: ErrorState?,
    val isGameFinished: Boolean
)
