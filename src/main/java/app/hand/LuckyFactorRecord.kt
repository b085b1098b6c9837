/*
 * Pairs a lucky factor with a value. createDefault gives factor 5 and value 0, while create caps
 * the factor at 15, so 20 becomes 15.
 */
package app.hand

data class LuckyFactorRecord(
    val factor: Float,
    val value: Float,
) {
    companion object {

        fun createDefault() : LuckyFactorRecord {
            return LuckyFactorRecord(
                factor = 5f,
                value = 0f,
            )
        }

        fun create(factor: Float, value: Float = 0f) : LuckyFactorRecord {
            return LuckyFactorRecord(
                factor = if (factor > 15f) 15f else factor,
                value = value,
            )
        }
    }
}
