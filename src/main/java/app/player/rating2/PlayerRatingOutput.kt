/*
 * One player's rating update result, holding both the previous and the new rating.
 */
package app.player.rating2

data class PlayerRatingOutput(
    val playerId: String,
    val newRating: Double,
    val oldRating: Double,
    val isWinner: Boolean
)
