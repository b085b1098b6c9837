/*
 * Serializable record pairing a reason string and a list of CombinationDto with a player's
 * GameUserInfoDto; being a data class, its equality compares all three.
 */
package messages

import app.dto2.CombinationDto
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.messages.WinnerCombinationViewModelDto")
data class WinnerCombinationViewModelDto(
    val reason: String,
    val combinations: List<CombinationDto>,
    val userInfo: GameUserInfoDto
)
