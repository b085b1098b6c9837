/*
 * Serializable bot engine options; every field defaults to null, so the input may omit any key.
 */
package data.models.serializable

import kotlinx.serialization.Serializable

@Serializable
data class EngineBotConfigDto(
    val botExitsWhenNGameNumberIsFinished: Int? = null,
    val autoStepLastCard: Boolean? = null,
    val simulateBotThinkingDelay: Boolean? = null,
    val isDelayForBot: Boolean? = null,
)
