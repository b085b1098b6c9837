/*
 * Serializable dealer settings; only dealerStrategy is required, and the other keys may be
 * omitted.
 */
package data.models.serializable

import kotlinx.serialization.Serializable

@Serializable
data class DealerConfigDto(
    val dealerStrategy: String,
    val isBotsAreHappy: Boolean? = null,
    val cards: List<Int>? = null,
)
