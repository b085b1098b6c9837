/*
 * Holds an error's message and stack trace as text, and either one may be null.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.plugin.data.models.serializable.SubscriptionErrorDto")
data class SubscriptionErrorDto(
    val message: String?,
    val stackTrace: String?
)
