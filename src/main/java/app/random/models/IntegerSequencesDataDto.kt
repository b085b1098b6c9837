/*
 * Carries a list of integer lists, its completion time text and an optional ticket id.
 */
package app.random.models

import kotlinx.serialization.Serializable

@Serializable
data class IntegerSequencesDataDto(
    val data: List<List<Int>>,
    val completionTime: String,
    val ticketId: String?,
)
