/*
 * Mechanic action requesting a game restart for a given reason, marked expectant.
 */
package game.mechanics

import game.reason.RestartGameReason
import game.action.ExpectantAction

data class RestartGameMechanicAction(
    val reason: RestartGameReason,
    override val aid: String? = null
) : MechanicAction(), ExpectantAction
