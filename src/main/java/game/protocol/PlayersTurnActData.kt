/*
 * Names the PLAYER_TURN step, listing whose turn it is and, optionally, each player's updated
 * combinations keyed by id.
 */
package game.protocol

import app.model.Combination

data class PlayersTurnActData(
    override val playerTurnIds: List<String>,
    val updatedCombinations: Map<String, List<Combination>>?
) : SceneNamed, PlayerTurnsAct {
    override val name: String
        get() = "PLAYER_TURN"

    /**
     * Wraps a single player id in a one-item list.
     */
    constructor(
        playerTurnId: String,
        updatedCombinations: Map<String, List<Combination>>?
    ) : this(listOf(playerTurnId), updatedCombinations)

    override fun toString(): String = "PlayersTurnActData(playerTurnIds=$playerTurnIds, " +
            "${updatedCombinations?.let { "updatedCombinations=$it" } ?: ""})"
}
