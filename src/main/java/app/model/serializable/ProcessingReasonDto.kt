/*
 * Singleton reason with no data, encoded as only the PROCESSING_TYPE discriminator.
 */
package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PROCESSING_TYPE")
data object ProcessingReasonDto : TerminationGameReason()
