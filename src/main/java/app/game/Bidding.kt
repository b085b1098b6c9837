package app.game

/**
 * The bots' level of play, from SUPER_EASY to SUPER_HARD.
 */
enum class Bidding {
    SUPER_EASY,
    EASY,
    MEDIUM,
    HARD,
    SUPER_HARD,
}
