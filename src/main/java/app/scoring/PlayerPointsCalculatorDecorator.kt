/*
 * Groups the calculator models of several players under one isPlaying flag and scores them as a
 * unit. Sums delegate to each PlayerPointsCalculatorModel, and the three comparators order groups
 * by those sums, highest first. Bonus and fine steps build one scored combination per player
 * through distributePoints, which cuts the amount with splitPoints. They then move each player's
 * accepted combinations to CANCELED or REJECTED. These steps change the models' combination lists
 * in place, so later sums read the new states.
 */
package app.scoring

import logging.Logger2
import app.game2.Rules
import app.model.CombinationFactory
import app.model.CombinationState
import app.model.CombinationType

public data class PlayerPointsCalculatorDecorator(

    /**
     * A flag shows that the decorator is at the playing state.
     * On equal points a playing decorator is ranked first.
     * */
    @get:JvmName("isPlayingValue")
    val isPlaying: Boolean,
    val playersPoints: List<PlayerPointsCalculatorModel>
) {

    /**
     * Adds previous-round points to round points for every player; an empty list gives 0.
     */
    public fun sumPoints(byteState: ContractStatus): Int =
        playersPoints.sumOf { it.getPointsWithState(byteState) }

    /**
     * Counts round points only, without earlier rounds; byteState decides per player whether base
     * points count.
     */
    public fun sumRoundPoints(byteState: ContractStatus): Int =
        playersPoints.sumOf { it.getRoundPointsFor(byteState) }

    public fun hasEarnedCards(): Boolean = playersPoints.any { it.hasEarnedCards() }

    public fun getPlayerIds(): List<String> = playersPoints.map { it.playerId }

    // The call form the round scoring (scoring.DefaultRoundScoring) reads the flag by.
    public fun isPlaying(): Boolean = isPlaying

    /**
     * Adds base points and accepted combination points of every player, whatever the contract
     * state.
     */
    public fun totalPoints(): Int = playersPoints.sumOf { it.getTotalPoints() }

    /**
     * True only if each player's contract is met and that player's amountOfBytes is at least 2; an
     * empty list gives true.
     */
    public fun allContractsMet(byteState: ContractStatus): Boolean = playersPoints.all {
        byteState.getContractStateForPlayer(it.playerId).isMet() && it.amountOfBytes >= 2
    }

    public fun allUnsuccessful(byteState: ContractStatus): Boolean = playersPoints.all {
        byteState.getContractStateForPlayer(it.playerId).isUnsuccessful()
    }

    public fun allPlayersKeepBasePoints(byteState: ContractStatus): Boolean = playersPoints.all {
        byteState.getContractStateForPlayer(it.playerId).keepsBasePoints()
    }

    /**
     * totalPoints is read before any canceling, so the bonus equals the group's base points plus
     * accepted combinations. For example, 90 between two players gives two VERIFYING bonuses of 45
     * each.
     */
    public fun addBonusCombinations(combinationsFactory: CombinationFactory) {
        playersPoints.distributePoints(
            points = totalPoints(),
            type = CombinationType.BONUS_CONTROVERSIAL_CONTRACT,
            state = CombinationState.VERIFYING,
            combinationsFactory = combinationsFactory
        )

        playersPoints.forEach {
            it.cancelAcceptedCombinations()
        }
    }

    public fun onFailedContract(
        roundLostState: ContractStatus,
        rules: Rules,
        combinationsFactory: CombinationFactory,
        logger: Logger2
    ) {
        // A fine is spread only when the rule is on and allContractsMet holds for roundLostState.
        // A configured fine of 0 is replaced by 100 after a debug log, so three players get -33,
        // -33 and -34.
        if (rules.isEnableFineAfterThirdFailedContract && allContractsMet(roundLostState)) {
            val fine = if (rules.fineAfterThirdFailedContract == 0) {
                logger.d(message = "PlayerPointsCalculatorDecorator.onFailedContract:" +
                    " fineAfterThirdFailedContract can't be 0 when enableFineAfterThirdFailedContract = true"
                )
                100
            } else {
                rules.fineAfterThirdFailedContract
            }

            playersPoints.distributePoints(
                points = -fine,
                type = CombinationType.FINE_THIRD_FAILED_CONTRACT,
                combinationsFactory = combinationsFactory
            )
        }

        // Runs whether or not a fine was added.
        playersPoints.forEach {
            it.cancelAcceptedCombinations()
        }
    }

    public fun onNoBribesFine(
        rules: Rules,
        combinationsFactory: CombinationFactory,
        logger: Logger2
    ) {
        if (rules.isEnableFineIfNoBribes) {
            // A configured 0 falls back to 50, and the amount is negated before it is split.
            val fine = if (rules.fineIfNoBribes == 0) {
                logger.d(
                    message = "PlayerPointsCalculatorDecorator.onFailedContract: fineAfterThirdFailedContract " +
                        "can't be 0 when enableFineAfterThirdFailedContract = true"
                )
                50
            } else {
                rules.fineIfNoBribes
            }

            playersPoints.distributePoints(
                points = -fine,
                type = CombinationType.FINE_NO_BRIBES,
                combinationsFactory = combinationsFactory
            )
        }

        // Unlike onFailedContract, this step moves combinations to REJECTED and first passes them
        // through filterBela.
        playersPoints.forEach {
            it.rejectAcceptedCombinations()
        }
    }

    /**
     * Sorts the highest sumPoints first; on a tie, the group whose isPlaying is true goes first.
     */
    public class PointsComparator(private val roundLostState: ContractStatus) : Comparator<PlayerPointsCalculatorDecorator> {
        override fun compare(a: PlayerPointsCalculatorDecorator, b: PlayerPointsCalculatorDecorator): Int {
            val o1Points = a.sumPoints(roundLostState)
            val o2Points = b.sumPoints(roundLostState)
            return when {
                o1Points > o2Points -> -1
                o1Points < o2Points -> 1
                else -> when {
                    a.isPlaying -> -1
                    b.isPlaying -> 1
                    else -> 0
                }
            }
        }
    }

    /** A comparator for total scores */
    public object TotalPointsComparator : Comparator<PlayerPointsCalculatorDecorator> {
        /**
         * Sorts the highest totalPoints first; ties return 0, so a stable sort keeps their order.
         */
        override fun compare(a: PlayerPointsCalculatorDecorator, b: PlayerPointsCalculatorDecorator): Int {
            val o1Points = a.totalPoints()
            val o2Points = b.totalPoints()
            return when {
                o1Points > o2Points -> -1
                o1Points < o2Points -> 1
                else -> 0
            }
        }
    }

    public class RoundPointsComparator(private val byteState: ContractStatus) : Comparator<PlayerPointsCalculatorDecorator> {
        override fun compare(a: PlayerPointsCalculatorDecorator, b: PlayerPointsCalculatorDecorator): Int {
            // Sorts the highest sumRoundPoints first, so earlier-round points play no part.
            val o1Points = a.sumRoundPoints(byteState)
            val o2Points = b.sumRoundPoints(byteState)
            return when {
                o1Points > o2Points -> -1
                o1Points < o2Points -> 1
                else -> 0
            }
        }
    }

    public companion object {

        /**
         * Divide [points] between [this][Iterable]
         * */
        public fun List<PlayerPointsCalculatorModel>.distributePoints(
            points: Int,
            type: CombinationType,
            state: CombinationState = CombinationState.ACCEPTED,
            combinationsFactory: CombinationFactory
        ) {
            // A zero amount gives an empty split, and no combination is added to anyone.
            val splitPoints = splitPoints(size, points)

            if (splitPoints.isEmpty()) return

            // splitPoints returns one entry per model, so the index lines each amount up with its
            // model.
            forEachIndexed { index, model: PlayerPointsCalculatorModel ->
                val combination = combinationsFactory.createScored(type, state, splitPoints[index])
                model.addCombination(combination)
            }
        }

        /**
         * Splits [points] between [playersCount].
         *
         * In case there is no fair distribution (e.g. 100 points between 3 players) the remainder goes to the last player.
         *
         */
        public fun splitPoints(playersCount: Int, points: Int): List<Int> {
            // With nonzero points, playersCount must not be 0, since the integer division would
            // throw ArithmeticException.
            if (points == 0) return emptyList()

            // Integer division truncates toward zero, so 100 among 3 gives 33 each and the last
            // gets 33 + (100 - 99) = 34. For -100 the shares are -33, -33 and -34.
            val dealerPoints = points.div(playersCount)
            val dealerPointsWithRemainder = dealerPoints + points.minus(dealerPoints * playersCount)

            return listOf<Int>().toMutableList().apply {
                for (i in 0 until playersCount) {
                    add(if (i == playersCount - 1) dealerPointsWithRemainder else dealerPoints)
                }
            }
        }
    }
}
