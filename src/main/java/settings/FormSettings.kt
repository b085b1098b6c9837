package settings

import kotlinx.serialization.Serializable

/**
 * A player's options within the game (the JassPlayer's `options`): seat, creator and shuffler flags,
 * the trade circle reached, results of the last round and game, and counters. PlayerOptionsDto is
 * its stored form.
 */
data class FormSettings(
    val isGameCreator: Boolean = false,
    val playerNumber: Int = 0,
    val isShuffleCards: Boolean = false,
    val circleCount: CircleCount = CircleCount.CIRCLE_NOT_STARTED,
    val isGameWinner: Boolean = false,
    val isRoundWinner: Boolean = false,
    val isWonCardLot: Boolean = false,
    val isEarnedBiggestPointInLastGame: Boolean = false,
    val failedContractsCount: Int = 0,
    val sentVoicesCount: Int = 0,
    val isGotBribe: Boolean = false,
    val isChoseSuit: Boolean = false,
    val isChoseSuitInLastGame: Boolean = false,
    /**
     * The player holds the turn of the current circle.
     */
    val isActive: Boolean = false,
    val isReady: Boolean = false,
    val roundCount: Int = 0,
) {

    /**
     * How many trade circles this player has passed without naming a trump.
     */
    @Serializable
    enum class CircleCount(val number: Int) {
        CIRCLE_NOT_STARTED(0),
        FIRST_CIRCLE_PASSED(1),
        SECOND_CIRCLE_PASSED(2);

        companion object {
            /**
             * Throws for a number that is not 0, 1 or 2.
             */
            fun fromNumber(number: Int): CircleCount =
                entries.firstOrNull { it.number == number }
                    ?: throw IllegalArgumentException("Unknown circle number: $number")
        }
    }

    val isCircleNotStarted: Boolean get() = circleCount == CircleCount.CIRCLE_NOT_STARTED

    val isFirstSuitCirclePassed: Boolean get() = circleCount == CircleCount.FIRST_CIRCLE_PASSED

    fun defaultCircleCount(): CircleCount = CircleCount.CIRCLE_NOT_STARTED

    /**
     * The count once this player's trade turn is over (the circle reducer stores it, the pass message
     * names it); null past the second circle.
     */
    fun nextCircleCount(): CircleCount? = CircleCount.entries.getOrNull(circleCount.number + 1)

    /**
     * The player must name a trump: the shuffler once the first circle has passed.
     */
    fun isEnabled(): Boolean = isShuffleCards && isFirstSuitCirclePassed

    /** The name the hand distributor (dealer.HandDistributorImpl) reads: the player shuffles the cards. */
    val isAddTrumpEnabled: Boolean get() = isShuffleCards

    /** The name the trade scene (scene.table.TradeSceneContractImpl) reads: the player shuffles the cards. */
    val isTrumpChoiceOpen: Boolean get() = isShuffleCards

    /** The names the view model mappers (viewmodel.GameViewModelMappersKt) read. */
    val showTrump: Boolean get() = isChoseSuit

    val countOfBytes: Int get() = failedContractsCount
}
