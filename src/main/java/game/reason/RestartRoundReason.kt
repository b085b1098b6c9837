/*
 * A field-less ContinueGameReason singleton, serialized under the RESTART_ROUND name.
 */
package game.reason

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("RESTART_ROUND")
data object RestartRoundReason: ContinueGameReason()
