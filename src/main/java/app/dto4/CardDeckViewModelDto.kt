/*
 * Serializable deck state: a size, with trump card, freza card and distributed flag that default
 * to null when absent.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.CardDeckViewModelDto")
data class CardDeckViewModelDto(
    val size: Int,
    val trumpCard: Int? = null,
    val frezaCard: Int? = null,
    val distributed: Boolean? = null,
)
