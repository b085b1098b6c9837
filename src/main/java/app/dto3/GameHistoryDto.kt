/*
 * Serializable record of one game's history: id, creation time and one round; winners and metadata
 * are optional.
 */
package app.dto3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This fully qualified serial name, not the Kotlin class name, identifies the type in polymorphic
 * encodings.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.history.GameHistoryDto")
data class GameHistoryDto(
    val gameId: String,
    val createdAt: String,
    val round: RoundHistoryDto,
    val gameWinners: List<String>? = null,
    val metadata: GameHistoryMetadataDto? = null,
) {
    companion object {}
}
