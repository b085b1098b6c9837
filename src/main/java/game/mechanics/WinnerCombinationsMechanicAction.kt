/*
 * Carries the list of winning combinations as an expected action that is always automatic.
 */
package game.mechanics

import app.model.WinnerCombinations
import game.action.ExpectantAction

data class WinnerCombinationsMechanicAction(
    val winnerCombinations: List<WinnerCombinations>,
    override val aid: String? = null
) : MechanicAction(), ExpectantAction {

    override fun isAutomatic() = true
}
