/*
 * Sealed base whose subclasses, such as the "error" variant, serialize polymorphically by their
 * serial names.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.plugin.data.models.serializable.EventSubscriptionResponseDto")
sealed class EventSubscriptionResponseDto()
