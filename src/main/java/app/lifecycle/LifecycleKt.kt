package app.lifecycle

import app.config.isCreated
import app.config.isFinished
import app.config.isFinishing
import game.state.GameState

/**
 * Each check delegates to app.config with this state's status.
 */
fun GameState.isCreated(): Boolean = status.isCreated

fun GameState.isFinished(): Boolean = status.isFinished

fun GameState.isFinishing(): Boolean = status.isFinishing
