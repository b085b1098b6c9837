/*
 * Holds a round's scoring result with rating changes in a map keyed by string. It adds lookups
 * over the points cells: the player ids in the cells that contain a given player, and the contract
 * state of that player's cell.
 */
package game.protocol

import app.player2.ContractState
import app.rating.RatingChange
import app.scoring.PointsCell

data class CalcPointsScene(
    override val playerTurnIds: List<String>,
    val earnedBiggestPointPlayerId: String,
    val roundWinners: List<String>,
    val gameWinners: List<String>?,
    val roundMaxPoint: Int,
    val points: List<PointsCell>,
    val achievements: Map<String, RatingChange>?
) : PlayersMapClientScene(), ClientScene, PlayerTurnsAct {

    override val actionType: String = "CALC_POINTS"

    /**
     * Takes the cells whose hasPlayer is true for the id and flattens their player ids in cell
     * order. An id found in no cell gives an empty list.
     */
    fun getPlayerIdsForSuit(whoChoseSuitPlayerId: String): List<String> {
        return points.filter { it.hasPlayer(whoChoseSuitPlayerId) }
            .map { it.playersPoints }
            .flatten()
            .map { it.playerId }
    }

    /**
     * single throws if no cell, or more than one cell, matches the player, so the id must appear
     * in exactly one cell.
     */
    fun getCombinationForSuit(whoChoseSuitPlayerId: String): ContractState {
        return points.single { it.hasPlayer(whoChoseSuitPlayerId) }.roundContractState
    }

    /**
     * Returns true for an empty list too, while toString hides an empty list.
     */
    fun hasGameWinners() = gameWinners != null

    // Empty game winners and achievements are left out
    override fun toString(): String {
        return "CalcPointsScene(" + listOfNotNull(
            "playerTurnIds=$playerTurnIds",
            "earnedBiggestPointPlayerId=$earnedBiggestPointPlayerId",
            "roundWinners=$roundWinners",
            if (gameWinners.isNullOrEmpty()) null else "gameWinners=$gameWinners",
            "roundMaxPoint=$roundMaxPoint",
            "points=$points",
            if (achievements.isNullOrEmpty()) null else "achievements=$achievements"
        ).joinToString() + ")"
    }
}
