/*
 * Per-player values fed into a rating calculation, including bot and played-games data.
 */
package app.player.rating2

data class PlayerRatingInput(
    val playerId: String,
    val rating: Double,
    val earnedPoints: Int,
    val isWinner: Boolean,
    val isBot: Boolean,
    val playedGamesCount: Int
)
