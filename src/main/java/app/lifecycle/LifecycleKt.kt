package app.lifecycle

import app.config.isCreated
import app.config.isFinished
import app.config.isFinishing
import app.game.GameState

/**
 * Each check delegates to app.config with this state's connectionState.
 */
fun GameState.isCreated() = isCreated(connectionState)

fun GameState.isFinished() = isFinished(connectionState)

fun GameState.isFinishing() = isFinishing(connectionState)
