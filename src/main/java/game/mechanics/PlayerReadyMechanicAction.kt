/*
 * Marks a player ready, accepted only in CALC_POINTS; its non-null currentTurnPlayerId means
 * playerId never throws.
 */
package game.mechanics

data class PlayerReadyMechanicAction(
    override val currentTurnPlayerId: String,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, CurrentTurnPlayerAction {
    override fun acceptsScene(sceneId: String): Boolean =
        listOf("CALC_POINTS").contains(sceneId)
}
