/*
 * Wraps several client-bound actions as one; entries may themselves be combined actions, since any
 * ToClientAction fits the list.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("combined")
data class CombinedToClientActionDto(
    val actions: List<ToClientAction>,
    override val aid: String?
): ToClientAction()
