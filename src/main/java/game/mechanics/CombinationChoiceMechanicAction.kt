/*
 * Carries the combinations offered to the current-turn player. It is accepted only in the TRADE
 * and EARN_POINTS scenes and is always automatic.
 */
package game.mechanics

import game.action.ExpectantAction

data class CombinationChoiceMechanicAction(
    val isAnnounced: Boolean,
    val combinations: List<app.model.Combination>,
    override val currentTurnPlayerId: String,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, CurrentTurnPlayerAction, ExpectantAction {

    override fun acceptsScene(sceneId: String): Boolean {
        return sceneId in listOf("TRADE", "EARN_POINTS")
    }

    /**
     * The action can be skipped only while isAnnounced is false.
     */
    override fun isSkippable(): Boolean = !isAnnounced

    override fun isAutomatic() = true

}
