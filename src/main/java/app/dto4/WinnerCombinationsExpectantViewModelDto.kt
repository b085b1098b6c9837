/*
 * Serializable wrapper that nests one WinnerCombinationsExpectantDto under the key "expectant",
 * with its own fully qualified serial name.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.WinnerCombinationsExpectantViewModelDto")
data class WinnerCombinationsExpectantViewModelDto(val expectant: WinnerCombinationsExpectantDto)
