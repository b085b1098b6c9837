/*
 * A clause holding nested clauses, serialized under the "composite" type name.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("composite")
data class CompositeClauseDto(val clauses: List<PointClauseDto>) : PointClauseDto()
