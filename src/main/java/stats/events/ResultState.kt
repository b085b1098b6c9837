package stats.events

/**
 * A statistics event of the single game (observeStatisticsEvents): a round or a game played.
 */
sealed interface ResultState
