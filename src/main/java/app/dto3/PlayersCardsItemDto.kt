/*
 * Round-history entry mapping each player key to an integer card list for one round, serialized
 * under the name "cards".
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("cards")
data class PlayersCardsItemDto(
    val playersCards: Map<String, List<Int>>,
    val round: Int,
    override val createdAt: String,
) : RoundHistoryItemDto()
