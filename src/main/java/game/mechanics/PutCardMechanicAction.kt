/*
 * Describes a card played by the current-turn player, with optional combinations and the ids of
 * the players who move next, accepted only in the EARN_POINTS scene.
 */
package game.mechanics

import app.card.rank.Card
import app.model.Combination

data class PutCardMechanicAction(
    val card: Card,
    val combinations: List<Combination>? = null,
    override val currentTurnPlayerId: String,
    override val nextTurnPlayerIds: List<String>,
    override val aid: String? = null
) : MechanicAction(), SceneMatcher, CurrentTurnPlayerAction, ActionMarker {
    override fun acceptsScene(sceneId: String): Boolean =
        sceneId == "EARN_POINTS"

    /**
     * Omits empty nextTurnPlayerIds, null or empty combinations and a null aid, so a plain play
     * with no follow-up players prints only the player id and card.
     */
    override fun toString(): String {
        return "PutCardMechanicAction(${listOfNotNull(
            "currentTurnPlayerId='$currentTurnPlayerId'",
            "nextTurnPlayerIds=$nextTurnPlayerIds".takeUnless { nextTurnPlayerIds.isEmpty() },
            "card=$card",
            "combinations=$combinations".takeUnless { combinations == null || combinations.isEmpty() },
            "aid=$aid".takeUnless { aid == null },
        ).joinToString()})"
    }
}
