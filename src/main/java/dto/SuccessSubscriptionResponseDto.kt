/*
 * Reports a subscription event for a path as the "success" subtype; the result defaults to null,
 * so input without it still decodes.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("success")
data class SuccessSubscriptionResponseDto(
    val path: String,
    val success: ResponseTypeDto? = null
) : EventSubscriptionResponseDto()
