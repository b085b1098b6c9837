/*
 * Mechanic action for a scene act whose actId is required, deriving next-turn players from its act
 * data.
 */
package game.mechanics

import game.protocol.PlayerTurnsAct
import game.protocol.SceneNamed

data class SceneActMechanicAction(
    override val sceneId: String,
    override val actId: String,
    override val actData: SceneNamed? = null,
    override val aid: String? = null
) : MechanicAction(), SceneActInfo, NextTurnPlayers {
    /**
     * Only PlayerTurnsAct data supplies ids; null or any other data gives an empty list.
     */
    override val nextTurnPlayerIds: List<String>
        get() = when (val ad = actData) {
            is PlayerTurnsAct -> ad.playerTurnIds
            else -> listOf()
        }
}
