/*
 * Carries the two teams as an expected, reducible action. It is accepted only in the
 * CHOOSE_PARTNER scene and is marked abortable.
 */
package game.mechanics

import game.action.ExpectantAction
import game.player.Team

data class TeamsDataMechanicAction(
    val team1: Team,
    val team2: Team,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, ReducibleAction, ExpectantAction {

    override fun acceptsScene(sceneId: String): Boolean {
        return "CHOOSE_PARTNER" == sceneId
    }

    override val isAbortable = true
}
