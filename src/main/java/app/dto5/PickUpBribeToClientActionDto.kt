/*
 * Client-bound action naming who picked up which numbered bribe; the overridden aid may be null.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pickUp")
data class PickUpBribeToClientActionDto(
    val whoGotBribePlayerId: String,
    val  bribeNumber : Int,
    override val aid :String?
) : ToClientAction()
