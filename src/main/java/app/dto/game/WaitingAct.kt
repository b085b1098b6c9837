/*
 * Serializable scene with no data, written under the name WAITING.
 */
package app.dto.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WAITING")
object WaitingAct: SceneBaseDto()
