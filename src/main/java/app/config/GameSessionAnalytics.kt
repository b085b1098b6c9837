/*
 * Summarises one game session's duration, counts and per-player analytics, and overrides data
 * class equality so the player array is compared element by element.
 */
package app.config

import app.analytics.PlayerAnalytics
import kotlin.time.Duration

data class GameSessionAnalytics(
    val duration: Duration,
    val gamesCount: Int,
    val roundsCountTotal: Int,
    val handsCount: Int,
    val playerAnalytics: Array<PlayerAnalytics>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GameSessionAnalytics

        if (duration != other.duration) return false
        if (gamesCount != other.gamesCount) return false
        if (roundsCountTotal != other.roundsCountTotal) return false
        if (handsCount != other.handsCount) return false
        // contentEquals compares elements in order, so the same players in a different order make
        // two objects unequal.
        if (!playerAnalytics.contentEquals(other.playerAnalytics)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = duration.hashCode()
        result = 31 * result + gamesCount
        result = 31 * result + roundsCountTotal
        result = 31 * result + handsCount
        // contentHashCode hashes the elements, so objects that compare equal by array content also
        // get equal hashes.
        result = 31 * result + playerAnalytics.contentHashCode()
        return result
    }
}
