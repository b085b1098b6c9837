/*
 * Holds one game's history record as a HistoryPayload subtype that kotlinx.serialization encodes,
 * with winners and metadata optional.
 */
package history.dto

import app.config2.GameType
import app.dto.settings.ConfigLiteDto
import app.dto3.GameHistoryMetadataDto
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Tagged "gameHistory" when encoded polymorphically as HistoryPayload; both defaulted fields may
 * be missing from decoded input.
 */
@Serializable
@SerialName("gameHistory")
data class GameHistoryViewModelDto(
    val gameId: String,
    val createdAt: String,
    val gameType: GameType,
    val users: List<GameUserInfoDto>,
    val config: ConfigLiteDto,
    val gameWinners: List<String>? = null,

    val metadata: GameHistoryMetadataDto? = null
) : HistoryPayload
