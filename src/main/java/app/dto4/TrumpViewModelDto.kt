/*
 * Serializable pairing of a Suit with an isSelected flag; both fields are required when decoding.
 */
package app.dto4

import app.card.rank.Suit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.TrumpViewModelDto")
data class TrumpViewModelDto(
    val suit: Suit,
    val isSelected: Boolean,
)
