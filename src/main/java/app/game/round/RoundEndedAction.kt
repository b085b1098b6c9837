/*
 * Carries the result of a finished round as a game action: ids, round number, a player id, five
 * optional arrays of ids, analytics and rating changes, and the game history. Equality, hashing
 * and text output are written by hand so that the arrays are treated by content. These three must
 * be changed together when a field is added.
 */
package app.game.round

import app.analytics.PlayerAnalytics
import app.game.history.GameHistory
import app.rating.PlayerRatingChange

data class RoundEndedAction(
    val id: String,
    val gameId: String,
    val roundNumber: Int,
    val earnedBiggestPointPlayerId: String,
    val gameLosers: Array<String>?,
    val gameWinners: Array<String>?,
    val playersGameAnalytics: Array<PlayerAnalytics>?,
    val playersRoundAnalytics: Array<PlayerAnalytics>?,
    val achievements: Array<PlayerRatingChange>?,
    val gameHistory: GameHistory
) : GameAction() {

    /**
     * Generated equality would compare arrays by reference; here the five nullable arrays compare
     * by content, and null equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false

        other as RoundEndedAction

        if (id != other.id) return false
        if (gameId != other.gameId) return false
        if (roundNumber != other.roundNumber) return false
        if (earnedBiggestPointPlayerId != other.earnedBiggestPointPlayerId) return false
        // Each nullable array gets the same three-way check. Both null passes, and exactly one
        // null fails. Otherwise the arrays are compared element by element with each element's own
        // equals.
        if (gameLosers != null) {
            if (other.gameLosers == null) return false
            if (!gameLosers.contentEquals(other.gameLosers)) return false
        } else if (other.gameLosers != null) return false
        if (gameWinners != null) {
            if (other.gameWinners == null) return false
            if (!gameWinners.contentEquals(other.gameWinners)) return false
        } else if (other.gameWinners != null) return false
        if (playersGameAnalytics != null) {
            if (other.playersGameAnalytics == null) return false
            if (!playersGameAnalytics.contentEquals(other.playersGameAnalytics)) return false
        } else if (other.playersGameAnalytics != null) return false
        if (playersRoundAnalytics != null) {
            if (other.playersRoundAnalytics == null) return false
            if (!playersRoundAnalytics.contentEquals(other.playersRoundAnalytics)) return false
        } else if (other.playersRoundAnalytics != null) return false
        if (achievements != null) {
            if (other.achievements == null) return false
            if (!achievements.contentEquals(other.achievements)) return false
        } else if (other.achievements != null) return false
        // gameHistory is compared with its own equals, not by reference.
        if (gameHistory != other.gameHistory) return false

        return true
    }

    /**
     * Must agree with equals: arrays hash by content, and null adds 0.
     */
    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, and Int overflow simply wraps.
        // For example, roundNumber adds its raw value, so round 3 adds 3 after multiplying the
        // running result by 31.
        var result = id.hashCode()
        result = 31 * result + gameId.hashCode()
        result = 31 * result + roundNumber
        result = 31 * result + earnedBiggestPointPlayerId.hashCode()
        // A null array adds 0, but an empty array adds its content hash of 1. Null and empty
        // therefore hash differently, just as equals tells them apart.
        result = 31 * result + (gameLosers?.contentHashCode() ?: 0)
        result = 31 * result + (gameWinners?.contentHashCode() ?: 0)
        result = 31 * result + (playersGameAnalytics?.contentHashCode() ?: 0)
        result = 31 * result + (playersRoundAnalytics?.contentHashCode() ?: 0)
        result = 31 * result + (achievements?.contentHashCode() ?: 0)
        result = 31 * result + gameHistory.hashCode()
        return result
    }

    // Empty loser/winner lists and absent arrays are left out
    override fun toString(): String {
        // takeIf yields null for an entry that should be hidden, listOfNotNull drops it, and
        // joinToString joins the rest with ", ". Only losers and winners are hidden when empty. An
        // empty analytics array still prints, for example as "playersGameAnalytics=[]".
        return "RoundEndedAction(" + listOfNotNull(
            "id=$id",
            "gameId=$gameId",
            "roundNumber=$roundNumber",
            "earnedBiggestPointPlayerId=$earnedBiggestPointPlayerId",
            "gameLosers=${gameLosers?.contentToString()}".takeIf { !gameLosers.isNullOrEmpty() },
            "gameWinners=${gameWinners?.contentToString()}".takeIf { !gameWinners.isNullOrEmpty() },
            "playersGameAnalytics=${playersGameAnalytics?.contentToString()}".takeIf { playersGameAnalytics != null },
            "playersRoundAnalytics=${playersRoundAnalytics?.contentToString()}".takeIf { playersRoundAnalytics != null },
            "achievements=${achievements?.contentToString()}".takeIf { achievements != null },
            "gameHistory=$gameHistory"
        ).joinToString() + ")"
    }
}
