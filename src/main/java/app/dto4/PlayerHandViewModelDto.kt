/*
 * Holds one player's hand as integer card codes, with optional fields that are null when absent.
 */
package app.dto4

import app.dto2.Combination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not this Kotlin package path, identifies the type when serialized.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.PlayerHandViewModelDto")
data class PlayerHandViewModelDto(
    val playerId: String,
    val cards: List<Int>,
    val cardsLeft: Int? = null,
    val enabled: List<Int>? = null,
    val distribute: List<Int>? = null,
    val trumpCard: Int? = null,
    val combinations: List<Combination>? = null,
)
