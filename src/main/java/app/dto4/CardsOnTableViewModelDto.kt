/*
 * Serializable set of cards on the table, with an optional pick-up view model that defaults to
 * null.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.CardsOnTableViewModelDto")
data class CardsOnTableViewModelDto(
    val cards: List<CardOnTableViewModelDto>,
    val pickUpBribeViewModel: PickUpBribeExpectantViewModelDto? = null,
)
