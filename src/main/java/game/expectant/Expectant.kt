package game.expectant

import game.action.ExpectantAction
import game.player.Player

/**
 * A stage the client shows for [action] (trump chosen, teams, combinations, a trick taken, ...). The action
 * waits in the buffer until the expectant is finished, when the stage completes or its timer ends.
 */
data class Expectant<out A : ExpectantAction>(
    val id: String,
    val action: A,
    val isFinished: Boolean = false,
) {
    val isStarted: Boolean
        get() = !isFinished
    val isActive: Boolean
        get() = !isFinished
    val isPending: Boolean
        get() = !isFinished

    fun isNotFinished(): Boolean = !isFinished

    /**
     * The player whose turn the action names; null for actions without one.
     */
    val playerId: String?
        get() = (action as? Player)?.playerId

    fun value(): A = action
}
