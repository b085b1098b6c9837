package rating

import app.player.rating2.PlayerRatingInput
import app.timer.LeaguesConfig
import game.user.JassPlayer

/**
 * A table player's rating input; a player without a rating starts from the initial rating. The
 * table does not know how many games the player has played, so the count is 0.
 */
fun JassPlayer.toRatingInput(isWinner: Boolean, isBot: Boolean, earnedPoints: Int): PlayerRatingInput =
    PlayerRatingInput(
        playerId = playerId,
        rating = userInfo.getRatingOrDefault(LeaguesConfig.defaultConfig().initialUserRating),
        earnedPoints = earnedPoints,
        isWinner = isWinner,
        isBot = isBot,
        playedGamesCount = 0,
    )
