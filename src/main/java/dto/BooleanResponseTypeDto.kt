/*
 * Serializable response variant holding one Boolean, tagged "boolean" when encoded.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("boolean")
data class BooleanResponseTypeDto(val value: Boolean) : ResponseTypeDto()
