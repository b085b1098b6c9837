/*
 * Serializable client request that carries nested card lists, the sending player, an optional bot
 * flag and an optional tag.
 */
package app.dto5

import app.card.rank.Card
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its type tag "request_cards" selects this class under FromClientActionDto.
 */
@Serializable
@SerialName("request_cards")
data class RequestedCardDecksFromClientActionDto (
    val cardDecks: List<List<Card>>,
    override val playerId: PlayerId,
    override val fromBot: Boolean?,
    val tag: StringId?
): FromClientActionDto() {
    companion object
}
