package params

import app.game.GameConfig

/** Deal rules that follow from the number of players. */
class GameParamsProvider {

    /**
     * Whether a card is left in the deck after the second deal, to be shown as the last card: with fewer
     * than four players the hands do not take the whole deck (four players take all 32 cards).
     */
    fun isTrumpLastCard(config: GameConfig): Boolean = config.playersMode.playersCount < 4

    /** Whether the second deal's cards are put in hand order: in four-player games, where they hold the trump card. */
    fun needsCardReorder(config: GameConfig): Boolean = config.playersMode.playersCount == 4
}

/**
 * The name the hand distributor (dealer.HandDistributorImpl) gives the deal rules.
 */
typealias ParamsProvider = GameParamsProvider
