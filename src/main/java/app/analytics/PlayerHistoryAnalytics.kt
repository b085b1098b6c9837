/*
 * Per-player history record; liveDurationPercentage, combinations and achievements may each be
 * null.
 */
package app.analytics

import app.rating.RatingChange
import game.player.Player

data class PlayerHistoryAnalytics(
    override val playerId: String,
    val liveDurationPercentage: Int?,
    val combinations: List<CombinationAnalytics>?,
    val achievements: RatingChange?
) : Player
