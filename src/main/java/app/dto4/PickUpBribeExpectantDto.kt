/*
 * Serializable scene holding which player picked up a bribe and its number, tagged "pickUpBribe"
 * when encoded as a Scene.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pickUpBribe")
data class PickUpBribeExpectantDto(
    override val id: String,
    val whoGotBribePlayerId: String,
    val numberOfBribe: Int,
) : Scene() {
    companion object { }
}
