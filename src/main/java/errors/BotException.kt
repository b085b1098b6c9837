package errors

/**
 * Thrown, or logged, when the game logic meets a state it does not support.
 */
class BotException(message: String) : RuntimeException(message)
