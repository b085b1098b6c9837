package app.player.rating

import kotlinx.serialization.Serializable

/**
 * One player's entry in a rating request from the host.
 */
@Serializable
data class ItemModel(
    val playerId: String,
    val rating: Double,
    val earnedPoints: Int,
    val isWinner: Boolean? = null,
    val isBot: Boolean? = null,
    val playedGamesCount: Int,
)
