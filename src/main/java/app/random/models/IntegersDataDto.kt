/*
 * Carries one flat list of integers, its completion time text and an optional ticket id.
 */
package app.random.models

import kotlinx.serialization.Serializable

@Serializable
internal data class IntegersDataDto(
    val data: List<Int>,
    val completionTime: String,
    val ticketId: String?,
)
