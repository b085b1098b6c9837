/*
 * Field-less round-history entry named "fallback"; decoding it always returns the single object
 * instance.
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("fallback")
data object FallbackItemDto : RoundHistoryItemDto()
