package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.history.RoundHistoryItemDto")
sealed class RoundHistoryItemDto {
    /** When the item was recorded, as sent; the fallback item has none. */
    open val createdAt: String? get() = null
}
