/*
 * Holds one serializable snapshot of client state: the config, message lists, queued mechanic
 * actions and optional UI flags and game sub-states, encoded and decoded as a single value through
 * kotlinx.serialization.
 */
package app.dto4

import app.clientconfig.dto.ClientConfigDto
import app.dto5.MechanicActionDto
import game.model.error.ErrorStateDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import messages.MessageDto
import models.cards.ProcessingCardDto

/**
 * SerialName fixes the serial name apart from the Kotlin package; the four fields without defaults
 * must be present when decoding, while the nullable defaulted ones may be omitted.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.ClientStateDto")
data class ClientStateDto(
    val config: ClientConfigDto,
    val messages: List<MessageDto>,
    val infoMessage: MessageDto? = null,
    val expectants: List<ExpectantWrapperDto<MechanicActionDto>>,
    val bufferedActions: List<MechanicActionDto>,
    val chatOpened: Boolean? = null,
    val settingsOpened: Boolean? = null,
    val isForeground: Boolean? = null,
    val isSceneActive: Boolean? = null,
    val combinations: CombinationToAnnounceStateDto? = null,
    val lastBribe: LastBribeStateDto? = null,
    val gameInfo: GameInfoStateDto? = null,
    val processingCard: ProcessingCardDto? = null,
    val error: ErrorStateDto? = null,
    val tutorial: String? = null,
)
