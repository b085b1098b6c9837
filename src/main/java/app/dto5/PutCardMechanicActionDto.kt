/*
 * Holds one card play as serializable data: the acting player, the card, an optional next player
 * and optional combinations.
 */
package app.dto5

import app.card.rank.Card
import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName makes "card" this class's type tag under MechanicActionDto.
 */
@Serializable
@SerialName("card")
data class PutCardMechanicActionDto (
    val currentTurnPlayerId : PlayerId,
    val card : Card,
    val nextTurnPlayerId : PlayerId?,
    val combinations: List<CombinationDto>?
): MechanicActionDto() {
    companion object
}
