package app.game

/**
 * The kind of game played against bots.
 */
enum class BotLevel {
    DEFAULT,
    REVENGE,
    LEAGUE,
    QUICK,
}
