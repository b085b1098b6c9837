package card.random.pool

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Параметры пула
 * @param poolSize - размер пула
 */
data class PoolParams(
    val poolSize: Int = 100,
    val thresholdForUsedPool: Int = 3,
    val requestDurationWarn : Int = 3000,
    val failedRequestAttempts: Int = 3,
    val failedAttemptCooldown : Duration = 120_000L.toDuration(DurationUnit.MILLISECONDS)
)
