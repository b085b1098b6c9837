/*
 * Declares how combinations in players' hands are found, how a winning combination is picked, and
 * how stored combinations are filtered by verification state. Callers pass card lists keyed by
 * player id, together with the chosen trump and the game config. Results come back as per-player
 * detail lists, winner lists or nullable single results.
 */
package cardgame.combinations

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.CombinationType
import app.model.PlayerCombinationsDetails
import app.model.WinnerCombinations
import app.round.Round
import game.user.JassPlayer
import game.user.PlayablePlayer

interface CombinationEvaluator {

    fun getCombinations(playerId: String, playerCards: List<Card>, allPlayers: List<PlayablePlayer>, trump: Suit, config: GameConfig): List<CombinationDetails>
    fun findWinnerCombinations(players: List<JassPlayer>): PlayerCombinationsDetails?
    fun evaluateCombinations(playersCards: Map<String, List<Card>>, players: List<PlayablePlayer>, selectedTrump: Suit, config: GameConfig): Map<String, List<CombinationDetails>>
    fun evaluateRound(playersCombinations: List<PlayerCombinationsDetails>, players: List<JassPlayer>, config: GameConfig, party: Round): List<WinnerCombinations>
    fun getVerifyingPlayerCombinations(players: List<JassPlayer>): List<PlayerCombinationsDetails>
    /**
     * Gives back the id of a player who holds the given combination type together with that
     * combination, or null when no one holds it.
     */
    fun findWinner(type: CombinationType, playerCards: Map<String, List<Card>>, party: Round): Pair<String, CombinationDetails>?
    fun getPlayerCombinations(state: CombinationState, playerId: String, combinations: List<CombinationDetails>): PlayerCombinationsDetails?
}
