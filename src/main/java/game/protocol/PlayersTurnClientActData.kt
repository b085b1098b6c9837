/*
 * PLAYER_TURN action data listing whose turn it is, with an optional flat list of updated
 * combinations rather than the per-player map used in PlayersTurnActData.
 */
package game.protocol

import app.model.Combination

data class PlayersTurnClientActData(
    override val playerTurnIds: List<String>,
    val updatedCombinations: List<Combination>?
) : ActData, PlayerTurnsAct {
    override val actionType: String
        get() = "PLAYER_TURN"

    override fun toString(): String {
        return "PlayersTurnClientActData(playerTurnIds=" + playerTurnIds + ", updatedCombinations=" + updatedCombinations + ")"
    }
}
