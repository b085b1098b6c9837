/*
 * Builds per-player analytics from a JassPlayer at session, game or round scope and maps scoring
 * models into result cells. The three analytics mappers share the connection health and quality
 * fields. They differ only in where the factor and combination records come from. withAchievements
 * turns analytics into history form. toGameResult applies one ContractStatus to every player's
 * cell and to the round contract state.
 */
package game.user

import app.analytics.PlayerAnalytics
import app.analytics.PlayerHistoryAnalytics
import app.model.belaFilter
import app.model.withValue
import app.rating.RatingChange
import app.scoring.ContractStatus
import app.scoring.PlayerPointsCell
import app.scoring.PlayerPointsCalculatorDecorator
import app.scoring.PlayerPointsCalculatorModel
import app.scoring.PointsCell
import kotlin.time.Duration

/**
 * Session scope takes the hand's combined factor and its session records. With no connection,
 * wasLiveDuringGame is false because null compared with true is false, and liveDurationPercentage
 * stays null.
 */
internal fun JassPlayer.mapToSessionAnalytics(gameDuration: Duration): PlayerAnalytics =
    PlayerAnalytics(
        playerId = playerId,
        factor = hand.getCombinedFactor(),
        wasLiveDuringGame = state.connection?.isHealthy(gameDuration) == true,
        liveDurationPercentage = state.connection?.quality(gameDuration),
        combinationRecords = hand.sessionCombinationRecords,
    )

/**
 * Game scope uses the hand's average factor and the game-level combination records.
 */
internal fun JassPlayer.mapToGameAnalytics(gameDuration: Duration): PlayerAnalytics =
    PlayerAnalytics(
        playerId = playerId,
        factor = hand.calculateAverageFactor(),
        wasLiveDuringGame = state.connection?.isHealthy(gameDuration) == true,
        liveDurationPercentage = state.connection?.quality(gameDuration),
        combinationRecords = hand.gameCombinationRecords,
    )

/**
 * Round scope takes the latest lucky factor and keeps only the current combinations that pass
 * belaFilter, each mapped through withValue.
 */
internal fun JassPlayer.mapToRoundAnalytics(gameDuration: Duration): PlayerAnalytics =
    PlayerAnalytics(
        playerId = playerId,
        factor = hand.getLatestLuckyFactor().factor,
        wasLiveDuringGame = state.connection?.isHealthy(gameDuration) == true,
        liveDurationPercentage = state.connection?.quality(gameDuration),
        combinationRecords = points.combinations.filter(belaFilter).map { it.withValue() },
    )

internal fun PlayerAnalytics.withAchievements(
    achievements: RatingChange?,
): PlayerHistoryAnalytics {
    // Drops the factor and the live flag, and copies the combinations from toAnalytics() into a
    // new list.
    return PlayerHistoryAnalytics(
        playerId = playerId,
        liveDurationPercentage = liveDurationPercentage,
        combinations = toAnalytics().combinations.toList(),
        achievements = achievements,
    )
}

/**
 * The final round and game points both depend on roundLostState, while the base and total points
 * come from the model alone.
 */
internal fun PlayerPointsCalculatorModel.toPlayerResult(roundLostState: ContractStatus): PlayerPointsCell =
    PlayerPointsCell(
        playerId = playerId,
        beforeEarnedPoints = beforeEarnedPoints,
        earnedCardsPoints = getBasePoints(),
        roundEarnedPoints = getTotalPoints(),
        finalRoundPoints = getRoundPointsFor(roundLostState),
        finalGamePoints = getPointsWithState(roundLostState),
        combinations = getCombinationsForScoring(),
    )

/**
 * The same roundLostState feeds every player cell and the contract state for all player ids, so
 * they stay consistent.
 */
fun PlayerPointsCalculatorDecorator.toGameResult(roundLostState: ContractStatus): PointsCell =
    PointsCell(
        playersPoints = playersPoints.map { it.toPlayerResult(roundLostState) },
        roundContractState = roundLostState.getContractStateForPlayers(getPlayerIds()),
    )
