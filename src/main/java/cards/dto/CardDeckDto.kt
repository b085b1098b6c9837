/*
 * Serializable deck snapshot with the card ints, the trump card and an optional freza card that
 * defaults to null.
 */
package cards.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.cards.CardDeckDto")
data class CardDeckDto(
        val cards: List<Int>,
        val trumpCard: Int,
        val frezaCard: Int? = null
)
