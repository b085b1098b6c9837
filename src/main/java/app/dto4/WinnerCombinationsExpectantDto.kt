/*
 * ExpectantDto variant, serialized under the name "winnerCombinations", that pairs the inherited
 * id with a list of WinnerCombinationsDto entries.
 */
package app.dto4

import app.dto2.WinnerCombinationsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("winnerCombinations")
data class WinnerCombinationsExpectantDto(
    override val id: String,
    val winnerCombinations: List<WinnerCombinationsDto>
) : ExpectantDto()
