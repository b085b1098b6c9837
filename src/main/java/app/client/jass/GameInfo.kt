/*
 * Tracks a table's game and round counters and its current round, with derived next values and the
 * time elapsed since creation. createInitial gives the starting state.
 */
package app.client.jass

import app.round.PreviousRound
import app.round.Round
import kotlinx.datetime.Clock
import time.Timestamp
import kotlin.time.Duration

data class GameInfo(
    val createdAt: Timestamp,
    val gameNumber: Int,
    val round: Round,
    val roundNumberTotal: Int,
    val previousRound: PreviousRound?,
) {
    // Time elapsed since this game info was created.
    val createdAtMillis: Duration
        get() = Clock.System.now().minus(createdAt)
    /**
     * toGameRecord uses this as a count of games, so a gameNumber of 0 yields 1.
     */
    val nextGameNumber: Int
        get() = gameNumber + 1
    val nextRoundNumberTotal: Int
        get() = roundNumberTotal + 1

    companion object {
        /**
         * Both counters start at zero and there is no previous round yet.
         */
        fun createInitial() = GameInfo(
            createdAt = Clock.System.now(),
            gameNumber = 0,
            round = Round.empty(),
            roundNumberTotal = 0,
            previousRound = null
        )
    }
}
