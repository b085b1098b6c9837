package app.scoring

import app.model.CombinationDetails
import game.player.Player

/**
 * One player's points for a round; combinations may be null.
 */
data class PlayerPointsCell(
    override val playerId: String,
    val beforeEarnedPoints: Int,
    val earnedCardsPoints: Int,
    val roundEarnedPoints: Int,
    val finalRoundPoints: Int,
    val finalGamePoints: Int,
    val combinations: List<CombinationDetails>?
): Player

/**
 * The name the points mappers (app.mapping.StatusMapper) give a player's points cell.
 */
typealias PlayerPoints2 = PlayerPointsCell
