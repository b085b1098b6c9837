/*
 * Sealed serializable base for expectant messages: kotlinx.serialization selects each subtype by
 * its serial name.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Subtypes: CombinationChoiceExpectantDto, PickUpBribeExpectantDto, RestartGameExpectantDto,
// TeamsDataExpectantDto, TrumpExpectantDto, WinnerCombinationsExpectantDto
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.ExpectantDto")
sealed class ExpectantDto {
    /**
     * Every subtype must supply its own id.
     */
    abstract val id: String
}
