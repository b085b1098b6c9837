package app.player.rating2

import app.game.PlayersMode
import app.game.PointsMode

/**
 * Ratings for all players in game.
 * */
data class PlayersRatingInput(
    val ratingList: List<PlayerRatingInput>,
    val playersMode: PlayersMode,
    val pointsMode: PointsMode,
)
