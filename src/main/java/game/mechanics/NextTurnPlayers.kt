/*
 * Action contract that exposes a list of next-turn player ids.
 */
package game.mechanics

import app.redux.Action
import game.reason.traits.TurnAware

interface NextTurnPlayers : Action, TurnAware {
    val nextTurnPlayerIds: List<String>
}
