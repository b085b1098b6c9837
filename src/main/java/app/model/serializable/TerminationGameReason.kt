/*
 * Sealed root of the termination reasons; decoding picks the subclass by its discriminator.
 */
package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.data.models.serializable.TerminationGameReasonDto")
sealed class TerminationGameReason
