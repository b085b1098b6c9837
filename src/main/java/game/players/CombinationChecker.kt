/*
 * A Rule that passes only when the rules enable protecting Bella and the combination provider
 * selects a Bella combination from the player's combinations.
 */
package game.players

import app.game2.Rules
import cardgame.combinations.CombinationProvider
import game.user.JassPlayer
import rules.check.ResultController
import rules.check.Rule

class CombinationChecker(
    private val player: JassPlayer,
    private val rules: Rules,
    private val combinationProvider: CombinationProvider
) : Rule {
    /**
     * When isProtectBella is false, the && short-circuits and the provider is never called;
     * otherwise isOneTryToProtectBella is handed to it.
     */
    override fun <R> check(controller: ResultController<R>): Boolean =
        rules.isProtectBella && combinationProvider.selectBelaCombination(
            player.points.combinations,
            rules.isOneTryToProtectBella
        ) != null
}
