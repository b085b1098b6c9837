/*
 * Carries a round's scoring result for the client, with at most one rating change, under the
 * CALC_POINTS action type. Its toString shows only the fields that carry data.
 */
package game.protocol

import app.rating.RatingChange
import app.scoring.PointsCell

/**
 * Подсчитать очки
 */
data class CalcPointsClientScene(
    override val playerTurnIds: List<String>,
    val earnedBiggestPointPlayerId: String,
    val roundWinners: List<String>,
    val gameWinners: List<String>?,
    val roundMaxPoint: Int,
    val points: List<PointsCell>,
    val achievements: RatingChange?
) : ClientScene, PlayerTurnsAct {
    override val actionType = "CALC_POINTS"

    // Empty game winners and missing achievements are left out
    override fun toString(): String {
        // listOfNotNull drops the null entries and joinToString joins the rest with ", ". An empty
        // gameWinners list is skipped the same way as a null one.
        return "CalcPointsClientScene(" + listOfNotNull(
            "playerTurnIds=$playerTurnIds",
            "earnedBiggestPointPlayerId=$earnedBiggestPointPlayerId",
            "roundWinners=$roundWinners",
            if (gameWinners.isNullOrEmpty()) null else "gameWinners=$gameWinners",
            "roundMaxPoint=$roundMaxPoint",
            "points=$points",
            if (achievements != null) "achievements=$achievements" else null
        ).joinToString() + ")"
    }
}
