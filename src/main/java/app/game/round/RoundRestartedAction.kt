/*
 * Action carrying an id and round number; it implements Action directly, not GameAction.
 */
package app.game.round

import app.redux.Action

data class RoundRestartedAction(val id: String, val roundNumber: Int) : Action
