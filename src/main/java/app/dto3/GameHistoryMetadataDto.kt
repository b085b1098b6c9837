/*
 * Serializable metadata kept with a game's history: optional random data, which may be absent from
 * input, plus a required list of per-player analytics.
 */
package app.dto3

import analytics2.PlayerHistoryAnalyticsDto
import app.dealer.dto.RandomDataDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.history.GameHistoryMetadataDto")
data class GameHistoryMetadataDto(
    val randomData: RandomDataDto? = null,

    val playersAnalytics: List<PlayerHistoryAnalyticsDto>,
)
