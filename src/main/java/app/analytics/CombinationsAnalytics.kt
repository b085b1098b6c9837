/*
 * Wraps an array of per-type combination counts.
 */
package app.analytics

data class CombinationsAnalytics(
    val combinations: Array<CombinationAnalytics>
) {
    /**
     * Arrays compare by identity, so equality and hashing check their contents instead.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other?.javaClass != CombinationsAnalytics::class.java -> false
        else -> combinations.contentEquals((other as CombinationsAnalytics).combinations)
    }

    override fun hashCode() = combinations.contentHashCode()
}
