/*
 * Carries a plain string result as the "string" subtype of ResponseTypeDto.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("string")
data class StringResponseTypeDto(val value: String) : ResponseTypeDto()
