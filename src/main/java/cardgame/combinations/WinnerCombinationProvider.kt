/*
 * Declares the single step that scores a round's combinations, turning player details, players,
 * config and round into winner results.
 */
package cardgame.combinations

import app.game.GameConfig
import app.model.PlayerCombinationsDetails
import app.model.WinnerCombinations
import app.round.Round
import game.user.JassPlayer

interface WinnerCombinationProvider {
    fun evaluateRound(
        playersCombinations: List<PlayerCombinationsDetails>,
        players: List<JassPlayer>,
        config: GameConfig,
        party: Round
    ): List<WinnerCombinations>
}
