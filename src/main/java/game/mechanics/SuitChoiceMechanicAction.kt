/*
 * Records a possibly null suit choice, a restart flag and turn players, and matches only one
 * scene.
 */
package game.mechanics

import app.card.rank.Suit

data class SuitChoiceMechanicAction(
    val suit: Suit?,
    val restartRound: Boolean = false,
    override val currentTurnPlayerId: String,
    override val nextTurnPlayerIds: List<String>,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, CurrentTurnPlayerAction, NextTurnPlayers {

    /**
     * The comparison is case-sensitive, so "trade" does not match.
     */
    override fun acceptsScene(sceneId: String) = "TRADE".equals(sceneId)

}
