package app.rules

import app.game.Bidding
import app.game.PlayersMode
import dealer.DealerStrategy

/**
 * Defines how the game should handle the game deck, based on the specific dealing mode rules.
 */
interface DeckRules {

    /**
     * Scales a game statistic by the deck size for the given players mode and dealer strategy.
     * */
    fun scaleToDeck(value: Float, playersMode: PlayersMode, dealerStrategy: DealerStrategy): Float

    /** Returns the number of PVE opponents bots for the provided bot intelligence level */
    fun clampBotCount(size: Int, botIntelligenceLevel: Bidding): Int

    /** Deck sizes depending on the players mode and the dealer strategy. */
    companion object Defaults {
        fun deckSizeByValue(
            playersMode: PlayersMode
        ): Int =
            when (playersMode.playersCount) {
                // Only exactly four players get 46 cards; every other player count gets 55.
                4 -> 46
                else -> 55
            }

        fun deckSizeByPoints(
            playersMode: PlayersMode
        ): Int =
            when (playersMode.playersCount) {
                // Only exactly four players get 44 cards; every other player count gets 52.
                4 -> 44
                else -> 52
            }

        /**
         * Exhaustive over DealerStrategy with no else branch, so adding a strategy fails
         * compilation until its deck size is chosen.
         */
        fun deckSize(
            playersMode: PlayersMode,
            dealerStrategy: DealerStrategy
        ): Int =
            when (dealerStrategy) {
                DealerStrategy.EQUAL_HAND_BY_VALUE -> deckSizeByValue(playersMode)
                // Every strategy except EQUAL_HAND_BY_VALUE uses the by-points sizes.
                DealerStrategy.FAKE,
                DealerStrategy.STANDARD,
                DealerStrategy.REQUEST_HOST_STANDARD,
                DealerStrategy.RANDOM_ORG,
                DealerStrategy.RANDOM_ORG_SIGNED,
                DealerStrategy.BASED_ON_PREVIOUS,
                DealerStrategy.EQUAL_HAND_BY_POINTS -> deckSizeByPoints(playersMode)
            }
    }
}
