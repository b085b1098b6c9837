/*
 * Serializable record of a card on the table: its position, the player's id and an integer card.
 */
package games.jass.table

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is set apart from this class's own package.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.bribes.CardOnTableDto")
data class CardOnTableDto(
    val position: Int,
    val playerId: String,
    val card: Int,
)
