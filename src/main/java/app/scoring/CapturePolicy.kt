package app.scoring

/**
 * Who takes the playing side's points when its contract fails: [ALL] other players, the first player
 * with more points ([HIGHEST_PLAYER]), or every player with more points ([HIGHER_THEN_FAILED_PLAYER]).
 */
enum class CapturePolicy {
    ALL,
    HIGHEST_PLAYER,
    HIGHER_THEN_FAILED_PLAYER,
}
