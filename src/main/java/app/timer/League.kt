package app.timer

/**
 * Leagues in ascending order, each opening at its minimum rating; a league ends where the next one
 * opens, the last at the configured maximum rating.
 */
enum class League(val minRating: Int, val isEnabled: Boolean = true) {
    BEGINNER(0),
    ROOKIE(500),
    ADVANCED(1000),
    MASTER(1500);

    fun maxRating(maxUserRating: Int): Int = entries.getOrNull(ordinal + 1)?.minRating ?: maxUserRating
}
