/*
 * Records which player got a bribe and its number; that player alone becomes the next turn, the
 * action is marked repeatable and is accepted only in the EARN_POINTS scene.
 */
package game.mechanics

import game.action.ExpectantAction

data class PickUpBribeMechanicAction(
    val whoGotBribePlayerId: String,
    val numberOfBribe: Int,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, ActionMarker, ExpectantAction {
    override val nextTurnPlayerIds: List<String>
        get() = listOf(whoGotBribePlayerId)
    override val isRepeatable: Boolean
        get() = true
    override fun acceptsScene(sceneId: String): Boolean =
        sceneId == "EARN_POINTS"
}
