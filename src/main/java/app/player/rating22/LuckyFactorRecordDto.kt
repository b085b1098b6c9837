/*
 * Serializable pair of a lucky factor and its value, used as luckyFactors entries.
 */
package app.player.rating22

import kotlinx.serialization.Serializable

@Serializable

data class LuckyFactorRecordDto(val factor: Float, val value: Float)
