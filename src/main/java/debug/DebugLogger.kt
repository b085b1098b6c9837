package debug

import logging.Logger2

/** Writes a debug line through the given logger. */
object DebugLogger {
    fun logMessage(logger: Logger2, message: String) = logger.d(message = message)
}
