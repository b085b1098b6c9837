/*
 * Serializable game setup: modes and rules set are required, while trump, point items and both
 * player roles may be absent.
 */
package app.dto4

import app.card.rank.Suit
import app.game.PlayersMode
import app.game.PointsMode
import app.game2.RulesSetType
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messages.PointItemViewModelDto

/**
 * Decoding fails if pointsMode, playersMode or rulesSetType is missing; the other fields default
 * to null.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.GameInfoViewModelDto")
data class GameInfoViewModelDto(
    val trump: Suit? = null,
    val pointsMode: PointsMode,
    val playersMode: PlayersMode,
    val points: List<PointItemViewModelDto>? = null,
    val whoChoseSuitUserInfo: GameUserInfoDto? = null,
    val whoShuffleCardsUserInfo: GameUserInfoDto? = null,
    val rulesSetType: RulesSetType,
)
