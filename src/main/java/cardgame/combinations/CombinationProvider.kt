/*
 * Declares the card-level lookups that combination evaluation builds on: scanning a hand for
 * scoring combinations, getting its bela, narrowing lists by verification state and checking
 * single fixed types.
 */
package cardgame.combinations

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.model.CombinationDetails
import app.model.CombinationType
import app.round.Round
import game.user.PlayablePlayer

interface CombinationProvider {
    fun getCombinations(
        playerId: String,
        playerCards: List<Card>,
        players: List<PlayablePlayer>,
        trump: Suit,
        config: GameConfig
    ): List<CombinationDetails>

    fun getBestCombination(
        playerId: String,
        playerCards: List<Card>,
        players: List<PlayablePlayer>,
        trump: Suit,
        config: GameConfig
    ): CombinationDetails?

    fun getVerifiedCombinations(combinations: List<CombinationDetails>): List<CombinationDetails>
    fun findCombinationWithCard(card: Card, combinations: List<CombinationDetails>, oneTryToProtectBella: Boolean): CombinationDetails?
    fun findCombination(type: CombinationType, cards: List<Card>, round: Round): CombinationDetails?
    fun selectBelaCombination(combinations: List<CombinationDetails>, oneTryToProtectBella: Boolean): CombinationDetails?
}
