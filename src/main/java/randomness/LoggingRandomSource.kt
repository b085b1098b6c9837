package randomness

import app.random.SafeSecureRandom
import logging.Logger

/** Shuffles with a cryptographically strong generator and logs each shuffle to [logger]. */
class LoggingRandomSource(private val logger: Logger) : RandomSource {

    private val random = SafeSecureRandom()

    override fun <T> shuffle(list: List<T>): List<T> {
        logger.log2("RandomSource", "shuffle of ${list.size} items")
        return list.shuffled(random)
    }
}
