package rating

import app.game.PlayersMode
import app.game.PointsMode
import app.player.rating2.PlayerRatingInput
import app.player.rating2.PlayerRatingOutput
import app.timer.LeaguesConfig
import kotlin.math.pow

/**
 * Elo ratings after a game. Each player is measured against the players whose result differs from
 * theirs (in a team game the partner shares the result, so only the opponents count): a win scores
 * 1 and a loss 0 against each of them. Bots keep their rating. New ratings stay within the
 * configured bounds.
 */
class UserRatingInteractor(
    private val config: LeaguesConfig = LeaguesConfig.defaultConfig(),
) {

    fun leaguesConfig(): LeaguesConfig = config

    /**
     * One output per input, in input order. The modes are the game's; the formula is the same for
     * all of them.
     */
    fun calculate(
        ratingList: List<PlayerRatingInput>,
        playersMode: PlayersMode,
        pointsMode: PointsMode,
    ): List<PlayerRatingOutput> = ratingList.map { player ->
        val opponents = ratingList.filter { it.isWinner != player.isWinner }
        val newRating = if (player.isBot || opponents.isEmpty()) {
            player.rating
        } else {
            val score = if (player.isWinner) 1.0 else 0.0
            val change = opponents.sumOf { score - expectedScore(player.rating, it.rating) } / opponents.size
            (player.rating + kFactor(player.playedGamesCount) * change)
                .coerceIn(config.minUserRating.toDouble(), config.maxUserRating.toDouble())
        }
        PlayerRatingOutput(player.playerId, newRating, player.rating, player.isWinner)
    }

    private fun expectedScore(rating: Double, opponentRating: Double): Double =
        1.0 / (1.0 + 10.0.pow((opponentRating - rating) / 400.0))

    /**
     * Ratings of players with few games move faster.
     */
    private fun kFactor(playedGamesCount: Int): Double = if (playedGamesCount < NEW_PLAYER_GAMES) 40.0 else 20.0

    private companion object {
        const val NEW_PLAYER_GAMES = 30
    }
}
