/*
 * A serializable singleton named NEW_PARTY that extends neither sealed base, so it is not a
 * ContinueGameReason subtype.
 */
package game.reason

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("NEW_PARTY")
data object RestartGameReason
