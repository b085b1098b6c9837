/*
 * Records a combination's id, type, state and optional value as a kotlinx-serializable class.
 */
package app.dto2

import app.model.CombinationState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Value decodes as null when absent.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.combinations.CombinationRecordDto")
data class CombinationRecordDto(
    val id: String,
    val type: String,
    val state: CombinationState,
    val value: Float? = null
)
