/*
 * Holds one player's view state for serialization; only userInfo is required, and every other
 * field defaults to null when it is omitted.
 */
package app.dto4

import app.card.rank.Suit
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PlayerViewModelDto")
data class PlayerViewModelDto(
    val userInfo: GameUserInfoDto,
    val selectedSuit: Suit? = null,
    val isShuffleCards: Boolean? = null,
    val isCurrentPlayer: Boolean? = null,
    val isGameCreator: Boolean? = null,
    val points: Int? = null,
    val isRatingUp: Boolean? = null
)
