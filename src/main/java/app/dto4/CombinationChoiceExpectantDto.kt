/*
 * Serializable scene, tagged "combinationChoice" when encoded polymorphically, naming the player
 * who must pick from the listed combinations, plus an isAnnounced flag.
 */
package app.dto4

import app.dto2.Combination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Waiting for combination choice */
@Serializable
@SerialName("combinationChoice")
data class CombinationChoiceExpectantDto(
    override val id: String,
    val playerId: String,
    val isAnnounced: Boolean,
    val combinations: List<Combination>
) : Scene() {
    companion object {}
}
