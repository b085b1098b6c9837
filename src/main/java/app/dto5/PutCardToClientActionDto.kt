/*
 * Client-bound form of a card play, which adds an optional aid to the player, card, next player
 * and combinations.
 */
package app.dto5

import app.card.rank.Card
import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its "card" tag is separate from the MechanicActionDto tag because its base class is
 * ToClientAction.
 */
@Serializable
@SerialName("card")
data class PutCardToClientActionDto (
    val playerId: PlayerId,
    val card: Card,
    val nextTurnPlayerId : PlayerId?,
    val combinations: List<CombinationDto>?,
    override val aid: Aid?
): ToClientAction() {
    companion object
}
