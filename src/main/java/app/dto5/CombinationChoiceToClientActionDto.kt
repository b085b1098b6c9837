/*
 * Client-bound action reporting a player's combinations and, when known, whether they were
 * accepted.
 */
package app.dto5

import app.dto2.CombinationDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name "comb" tags this subtype when it is serialized polymorphically.
 */
@Serializable
@SerialName("comb")
data class CombinationChoiceToClientActionDto(
    val playerId: String,
    val isAccepted: Boolean?, //null -> no information
    val combinations: List<CombinationDto>,
    override val aid: String?
): ToClientAction()
