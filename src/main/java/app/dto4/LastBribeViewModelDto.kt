/*
 * Same last-bribe shape as LastBribeStateDto, but it carries full user info and card view models
 * instead of player IDs.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.player.dto.GameUserInfoDto

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.LastBribeViewModelDto")
data class LastBribeViewModelDto(
    val whoPutFirstCardUser: GameUserInfoDto,
    val whoGotBribeUser: GameUserInfoDto,
    val cards: List<CardOnTableViewModelDto>
)
