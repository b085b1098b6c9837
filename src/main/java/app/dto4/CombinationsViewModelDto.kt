/*
 * Serializable wrapper under a fully qualified serial name around one required list of
 * combinations; no check rejects an empty list.
 */
package app.dto4

import app.dto2.Combination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Array of combinations */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.CombinationsViewModelDto")
data class CombinationsViewModelDto(
    val combinations: List<Combination>
) {
    companion object { }
}
