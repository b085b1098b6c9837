/*
 * Carries a scene id with an optional act id, scene or act data, and an aid, and derives turn
 * state from them. The next players come from whichever data object implements PlayerTurnsAct. A
 * scene id of "WAITING" marks the action as waiting, and toString leaves out fields that are null.
 */
package game.mechanics

import game.action.ActionFlagged
import game.action.ConnectionAware
import game.protocol.PlayerTurnsAct
import game.protocol.Scene
import game.protocol.SceneNamed
import game.reason.traits.TurnAware

data class SceneMechanicAction(
    override val currentTurnPlayerId: String?,
    override val sceneId: String,
    override val actId: String? = null,
    val sceneData: Scene? = null,
    override val actData: SceneNamed? = null,
    override val aid: String? = null,
) : MechanicAction(), SceneActInfo, NextTurnPlayers, CurrentTurnPlayerAction, TurnAware, ActionFlagged, ConnectionAware {
    // Turn order comes from the scene data first, then from the act data
    override val nextTurnPlayerIds: List<String>
        get() = if (sceneData is PlayerTurnsAct) {
            // When both objects implement PlayerTurnsAct, the act data's list is ignored.
            sceneData.playerTurnIds
        } else if (actData is PlayerTurnsAct) {
            actData.playerTurnIds
        } else {
            // Both objects being null, or neither implementing PlayerTurnsAct, yields no next
            // players.
            emptyList()
        }

    override val isWaiting: Boolean
        get() = sceneId == "WAITING"
    /**
     * Uses the same literal check as isWaiting, so the two flags always agree.
     */
    override val isSceneWaiting: Boolean
        get() = (sceneId == "WAITING")

    override fun toString(): String {
        // currentTurnPlayerId is never printed, and sceneId always is. For example, with only aid
        // set, the result is SceneMechanicAction(sceneId='X', aid=1).
        return "SceneMechanicAction(${
            listOfNotNull(
                "sceneId='$sceneId'",
                "actId=$actId".takeIf { actId != null },
                "sceneData=$sceneData".takeIf { sceneData != null },
                "actData=$actData".takeIf { actData != null },
                "aid=$aid".takeIf { aid != null },
            ).joinToString()
        })"
    }


}
