package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the wire format independent of this package.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.FromClientActionDto")
sealed class FromClientActionDto {
    abstract val playerId: String
    abstract val fromBot: Boolean?
}
