/*
 * Serializable pair of an integer game card and an optional payload, stored under a fixed serial
 * name.
 */
package models.cards

import app.model.serializable.CardPayloadDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.data.models.serializable.cards.ProcessingCardDto")
public data class ProcessingCardDto(
    val gameCard: Int,
    val payload: CardPayloadDto? = null
)
