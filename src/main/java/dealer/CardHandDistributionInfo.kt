/*
 * Implements Player for one player and keeps their full and to-be-distributed cards, luckyFactor,
 * value, combinations and selected trump.
 */
package dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.model.CombinationDetails
import game.player.Player

data class CardHandDistributionInfo(
    override val playerId: String,
    val luckyFactor: Float,
    val value: Float,
    val allCards: List<Card>,
    val cardsToDistribute: List<Card>,
    val combinations: List<CombinationDetails>,
    val selectedTrump: Suit,
) : Player
