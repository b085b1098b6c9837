/*
 * Singleton reason with no data, encoded as only the WAITING_FOR_CONNECTION_TYPE discriminator.
 */
package app.model.serializable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WAITING_FOR_CONNECTION_TYPE")
data object WaitingForConnectionReasonDto : TerminationGameReason()
