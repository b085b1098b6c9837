/*
 * Point clause tagged "combination" that pairs a combination with its points; points defaults to
 * null, so input may leave it out.
 */
package app.dto4

import app.dto2.Combination
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Combination announcement earns points */
@Serializable
@SerialName("combination")
data class CombinationPointClauseDto(
    val combination: Combination,
    val points: Int? = null,
) : PointClauseDto() {
    companion object { }
}
