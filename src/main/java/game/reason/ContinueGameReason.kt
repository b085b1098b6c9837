/*
 * Sealed, serializable base whose subclasses are encoded polymorphically under their own serial
 * names.
 */
package game.reason

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.data.models.ContinueGameReason")
sealed class ContinueGameReason
