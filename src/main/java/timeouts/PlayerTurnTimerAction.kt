package timeouts

import app.redux.Action

/**
 * The turn timer of [playerIds] ran out; the bots answer for those still live.
 */
data class PlayerTurnTimerAction(val playerIds: List<String>, val tag: String) : Action
