package app.player.rating

import kotlinx.serialization.Serializable

/**
 * One player's new rating in the answer to calculateNewUsersRating; isWinner is written only for
 * winners.
 */
@Serializable
data class ListItemModel(
    val playerId: String,
    val newRating: Double,
    val oldRating: Double,
    val isWinner: Boolean? = null,
)
