package player.points

import app.dto2.CombinationDetailsDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name and the keys partyEarnedPoints and finalPartyPoints form the encoded format.
 * Keep them when renaming, or previously encoded data stops decoding.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.points.PlayerPointsCellDto")
data class PlayerPointsCellDto(
    val playerId: String,

    // 1. Очки игрока на начало партии
    val beforeEarnedPoints: Int,

    // 2. Очки набранные этим игроком в этой раздаче
    val earnedCardsPoints: Int,

    // 3. Очки, набранные в раздаче
    @SerialName("partyEarnedPoints")
    val roundEarnedPoints: Int,

    // 4. Финальный итог очков в раздаче для этого игрока
    @SerialName("finalPartyPoints")
    val finalRoundPoints: Int,

    // 5. Финальный итог очков игрока в игре
    val finalGamePoints: Int,

    // 6. Рейтинг (до)
    val oldRating: Double? = null,

    // 7. Рейтинг (после)
    val newRating: Double? = null,

    val combinations: List<CombinationDetailsDto>? = null
) {
    /**
     * Kept empty so extensions can be declared on it.
     */
    companion object
}
