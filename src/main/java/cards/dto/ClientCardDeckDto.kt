package cards.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the wire name stable even if this class moves.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.cards.ClientCardDeckDto")
data class ClientCardDeckDto(
    val amountOfCards: Int,
    val trumpCard: Int,
    val frezaCard: Int? = null
) {
    companion object
}

/**
 * The name the client table DTO (table2.ClientJassTableDto) gives the client card deck DTO.
 */
typealias CardDeckDto2 = ClientCardDeckDto
