/*
 * PointClauseDto variant carrying a single integer, serialized under the name "value".
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("value")
data class ValuePointClauseDto(val value: Int) : PointClauseDto()
