/*
 * Common contract for actions that end a game, exposing a finished flag and reason.
 */
package game.mechanics

import app.redux.Action
import game.reason.GameReason

interface FinishingAction : Action {
    val isGameFinished: Boolean
    val reason: GameReason
}
