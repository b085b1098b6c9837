/*
 * Bundles optional random data with a list of per-player analytics for a game history. createEmpty
 * gives no random data and an empty analytics list.
 */
package app.game.history

import app.analytics.PlayerHistoryAnalytics
import app.random2.RandomData

data class GameHistoryMetadata(
    val randomData: RandomData?,
    val playersAnalytics: List<PlayerHistoryAnalytics>,
) {

    companion object {
        fun createEmpty(): GameHistoryMetadata = GameHistoryMetadata(
            randomData = null,
            playersAnalytics = emptyList(),
        )
    }
}
