/*
 * Serializable hand statistics: average lucky factor, per-factor records, game and session
 * combination records, and missing-suit flags.
 */
package app.player.rating22

import app.dto2.CombinationRecordDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input omitting a key decodes to null for lists and average,
 * false for flags.
 */
@Serializable

data class PlayerHandDto(
    val averageLuckyFactor: Float? = null,
    val luckyFactors: List<LuckyFactorRecordDto>? = null,
    // Stored under the older key "combinationRecords".
    @SerialName("combinationRecords")
    val gameCombinationRecords: List<CombinationRecordDto>? = null,
    val sessionCombinationRecords: List<CombinationRecordDto>? = null,
    val hasNoTrump: Boolean? = false,
    val hasNoDiamond: Boolean? = false,
    val hasNoSpade: Boolean? = false,
    val hasNoHeart: Boolean? = false,
    val hasNoClub: Boolean? = false
)
