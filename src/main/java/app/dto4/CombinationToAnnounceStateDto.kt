/*
 * Serializable state under a fully qualified serial name that holds the combinations offered for
 * announcement; the accepted and declined lists default to null and may be absent from input.
 */
package app.dto4

import app.dto2.Combination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Combination to announce state DTO model */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.CombinationToAnnounceStateDto")
data class CombinationToAnnounceStateDto(
    val combinations: List<Combination>,
    val acceptedCombinations: List<Combination>? = null,
    val declinedCombinations: List<Combination>? = null,
) {
    companion object {}
}
