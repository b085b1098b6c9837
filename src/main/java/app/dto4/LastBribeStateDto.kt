/*
 * Serializable record of the last bribe that names players by ID only; its SerialName, not the
 * app.dto4 package, is the type name kotlinx.serialization uses.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import games.jass.table.CardOnTableDto

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.LastBribeStateDto")
data class LastBribeStateDto(
    val whoPutFirstCardPlayerId: String,
    val whoGotBribePlayerId: String,
    val cards: List<CardOnTableDto>
)
