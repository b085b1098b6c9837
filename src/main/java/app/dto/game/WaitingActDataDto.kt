/*
 * Serializable act naming the players whose turn is awaited, with an optional request payload; the
 * only payload kind here is a card-deck request carrying a count.
 */
package app.dto.game

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("WAITING_ACT")
data class WaitingActDataDto(
    val playerTurnIds: List<String>,
    val requestPayload: RequestPayloadDto?
): ActBaseDto() {

    @Serializable
    @SerialName("games.jass.logic.data.models.serializable.scenes.WaitingActDataDto.RequestPayloadDto")
    sealed interface RequestPayloadDto {
        @Serializable
        @SerialName("CARDDECK_REQUEST")
        data class CardDeckRequestDto(val count: Int): RequestPayloadDto
    }
}
