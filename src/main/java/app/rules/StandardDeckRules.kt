/*
 * Implements the deck rules. A statistic is scaled by the deck size divided by five, and the bot
 * count is capped by both the table size and the bot intelligence level.
 */
package app.rules

import app.game.Bidding
import app.game.PlayersMode
import app.game.toIndex
import dealer.DealerStrategy

/** Default [DeckRules] implementation */
class StandardDeckRules : DeckRules {

    override fun scaleToDeck(value: Float, playersMode: PlayersMode, dealerStrategy: DealerStrategy): Float {
        val deckSize = DeckRules.Defaults.deckSize(playersMode, dealerStrategy)
        // With a deck size of 52 this gives 10.4, so a value of 104 scales to 10.
        val numberOfPlayers = deckSize / 5f
        return value / numberOfPlayers
    }

    override fun clampBotCount(size: Int, botIntelligenceLevel: Bidding): Int {
        // Levels with a higher index allow fewer bots, and SUPER_HARD itself allows zero.
        val maxBotsCount = (Bidding.SUPER_HARD.toIndex() - botIntelligenceLevel.toIndex())
        val maxBotsCountTakingIntoAccountCurrentPlayer = maxBotsCount
        val sizeTakingIntoAccountCurrentPlayer = size - 1
        // Returns the smaller of size minus one and the cap, so size 4 with a cap of 2 gives 2.
        return when {
            sizeTakingIntoAccountCurrentPlayer < maxBotsCountTakingIntoAccountCurrentPlayer ->
                sizeTakingIntoAccountCurrentPlayer
            else -> maxBotsCountTakingIntoAccountCurrentPlayer
        }
    }
}
