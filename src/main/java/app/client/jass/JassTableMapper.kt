/*
 * Turns a table into session analytics built from its game counters, players and elapsed times.
 */
package app.client.jass

import app.config.GameSessionAnalytics
import game.user.mapToSessionAnalytics

fun JassTable.toGameRecord(): GameSessionAnalytics {
    // Zero-based counters become counts: roundNumberTotal 4 with 4 players gives 5 rounds and 20
    // hands.
    return GameSessionAnalytics(
        gamesCount = gameInfo.nextGameNumber,
        roundsCountTotal = gameInfo.nextRoundNumberTotal,
        handsCount = gameInfo.nextRoundNumberTotal * config.playersMode.playersCount,
        duration = gameInfo.createdAtMillis,
        playerAnalytics = players.map { it.mapToSessionAnalytics(gameCreatedAtMillis) }.toTypedArray()
    )
}
