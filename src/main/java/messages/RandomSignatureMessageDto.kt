/*
 * Message carrying an id, a creation time string and dealer random data.
 */
package messages

import app.dealer.dto.RandomDataDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SIGNATURE names this subtype in encoded messages.
 */
@Serializable
@SerialName("SIGNATURE")
data class RandomSignatureMessageDto(
    val id: String,
    val createdAt: String,
    val randomData: RandomDataDto
) : MessageDto()
