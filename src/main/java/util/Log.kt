package util

import logging.Logger2

/** Writes a debug line through the given logger. */
object Log {
    fun log(logger: Logger2, message: String) = logger.d(message = message)
}
