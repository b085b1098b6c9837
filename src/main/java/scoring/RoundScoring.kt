/*
 * Sets out the round-scoring operations. These cover scoring a single combination, turning cells
 * or players into team score items, valuing a hand of cards for a dealer strategy, and building
 * the full result of a finished round.
 */
package scoring

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.game.history.PointItem
import app.model.CombinationDetails
import app.round.Round
import app.scoring.CalculatedPoints
import app.scoring.PointsCell
import dealer.DealerStrategy
import game.user.JassPlayer

interface RoundScoring {

    fun scoreCombination(combination: CombinationDetails): Float
    fun toTeamScores(points: List<PointsCell>): List<PointItem>
    fun calculateTeamScores(players: List<JassPlayer>, config: GameConfig): List<PointItem>
    fun calculateCardPoints(playerCards: List<Card>, selectedTrump: Suit, dealerStrategy: DealerStrategy): Float
    fun buildRoundResult(players: List<JassPlayer>, config: GameConfig, round: Round): CalculatedPoints
}
