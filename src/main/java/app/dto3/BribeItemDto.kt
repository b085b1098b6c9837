/*
 * Serializable round-history entry for one player's bribe, holding its cards and number, with
 * serial name "bribe" for polymorphic encoding.
 */
package app.dto3

import games.jass.table.CardOnTableDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("bribe")
data class BribeItemDto(
    val playerId: String,
    val cards: List<CardOnTableDto>,
    val numberOfBribe: Int,
    override val createdAt: String,
) : RoundHistoryItemDto() {
    companion object {}
}
