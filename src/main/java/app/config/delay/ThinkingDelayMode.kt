package app.config.delay

/**
 * How a bot's turn is delayed to look like thinking; DEFAULT waits a random time up to the game's bot time.
 */
enum class ThinkingDelayMode {
    DEFAULT,
}
