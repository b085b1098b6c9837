/*
 * Serializable record of which player picked up a bribe, and that bribe's number.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("bribe")
data class PickUpBribeMechanicActionDto(
   val whoGotBribePlayerId : String ,
   val  numberOfBribe: Int
) : MechanicActionDto()
