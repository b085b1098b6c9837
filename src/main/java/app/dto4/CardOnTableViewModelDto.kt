/*
 * Serializable record of one card on the table: index, owning player, position, card number and an
 * optional payload, null when absent.
 */
package app.dto4

import app.model.serializable.CardPayloadDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name unchanged if this class is renamed or moved.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.CardOnTableViewModelDto")
data class CardOnTableViewModelDto(
    val index: Int,
    val playerId: String,
    val position: Int,
    val card: Int,
    val cardPayload: CardPayloadDto? = null,
)
