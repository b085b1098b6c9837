/*
 * Serializable state holding an enabled flag and an optional list of enabled card numbers, null
 * when omitted.
 */
package app.dto4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.CardStateViewModelDto")
data class CardStateViewModelDto(
    val enabled: Boolean,
    val enabledCards: List<Int>? = null,
)
