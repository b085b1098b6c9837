/*
 * Carries a chosen trump suit as an expected action that matches only the TRADE scene.
 */
package game.mechanics

import app.card.rank.Suit
import game.action.ExpectantAction

data class TrumpMechanicAction(
    val suit: Suit,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, ExpectantAction {
    override fun acceptsScene(sceneId: String): Boolean {
        return "TRADE" == sceneId
    }
}
