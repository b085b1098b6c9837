/*
 * Serializable round-history entry for a player's announced combinations; combinationsStates
 * defaults to null, so input without that key still decodes.
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("combinationAnnounce")
data class CombinationAnnounceItemDto(
    val playerId: String,
    val combinations: List<String>,
    val combinationsStates: List<String>? = null,

    override val createdAt: String,
) : RoundHistoryItemDto() {
    companion object {}
}
