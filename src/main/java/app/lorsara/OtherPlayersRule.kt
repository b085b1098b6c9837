/*
 * Checks whether any other player has a hand not flagged isHasNoTrump. It drops the current player
 * and, when one is known, the partner before looking at the hands. The controller is not used.
 */
package app.lorsara

import game.bot.BotPlayerContext
import game.user.JassPlayer
import rules.check.ResultController
import rules.check.Rule

class OtherPlayersRule private constructor(
    private val currentPlayerId: String,
    private val players: List<JassPlayer>,
    private val partnerPlayerId: String?
) : Rule {

    companion object {

        fun from(gameInfoProvider: BotPlayerContext) = OtherPlayersRule(
            gameInfoProvider.currentPlayerId,
            gameInfoProvider.players,
            gameInfoProvider.partnerPlayer?.playerId
        )
    }

    override fun <R> check(controller: ResultController<R>): Boolean =
        players
            .filter { it.playerId != currentPlayerId }
            .filter { partnerPlayerId == null || partnerPlayerId != it.playerId }
            .map { it.hand }
            .any { !it.isHasNoTrump }
}
