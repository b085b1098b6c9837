/*
 * Holds one combination's details for kotlinx serialization, where only id, type and state must be
 * present.
 */
package app.dto2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Optional fields missing from the input decode as null.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.combinations.CombinationDetailsDto")
data class CombinationDetailsDto(
    val id: String,
    val type: String,
    val state: String,
    val points: Int? = null,
    val cards: List<Int>? = null,
    val reasons: List<String>? = null,
    val reason: String? = null,
    val numberOfPlayer: Int? = null
)
