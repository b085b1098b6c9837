/*
 * Holds one player's scoring state for a round: points from earlier rounds, the cards taken, the
 * trump and a mutable list of combinations in several states. A state change removes a combination
 * and adds a copy with the new state through addCombination, which also drops an equal entry.
 * Round and total sums add base card points, cached on first read, to the points of ACCEPTED
 * combinations. getPointsWithState then adds the earlier-round points on top. Equality and hashing
 * include the combination list, so they change as combinations move.
 */
package app.scoring

import app.card.rank.Card
import app.card.rank.Suit
import app.card.rank.cardPoints
import app.model.CombinationDetails
import app.model.CombinationState
import app.model.CombinationType
import app.model.filterByType
import app.model.filterByTypes
import app.model.filterBela
import app.model.filterPenaltyLastBribe
import app.version.VersionCheck

public data class PlayerPointsCalculatorModel(
    val playerId: String,
    val amountOfBytes:                Int,
    /** Points from previous rounds. */
    val beforeEarnedPoints:        Int,

    val trump: Suit,

    /**
     * Earned cards throughout the round.
     * */
    val earnedCards: List<Card>,

    /**
     * All combinations of the player, in every state.
     */
    private val combinations: MutableList<CombinationDetails>
) {

    /**
     * List.remove drops only the first equal entry, so re-adding an equal combination moves it to
     * the end instead of doubling it. The isNotEmpty check only skips that removal on an empty
     * list.
     */
    public fun addCombination(combination: CombinationDetails) {
        if (combinations.isNotEmpty()) {
            // avoid duplication
            removeCombination(combination)
        }
        combinations.add(combination)
    }

    public fun removeCombination(combination: CombinationDetails) {
        combinations.remove(combination)
    }

    public fun getCombinationsForScoring(): List<CombinationDetails> {
        val filteredTypes = arrayOf(
            CombinationState.VERIFYING,
            CombinationState.REJECTED,
            CombinationState.ACCEPTED,
            CombinationState.CANCELED
        )
        return combinations.filterByType(filteredTypes)
    }

    /**
     * Moves verifying bonus combinations to "ACCEPTED".
     */
    public fun acceptVerifiedBonuses() {
        // Copy verifying bonus combinations
        val bonusExtracted = combinations
            .filterByType(arrayOf(CombinationState.VERIFYING))
            .filterByTypes(arrayOf(CombinationType.BONUS_CONTROVERSIAL_CONTRACT))

        // Removing the VERIFYING entry first keeps only its ACCEPTED copy in the list.
        bonusExtracted.forEach {
            removeCombination(it)
            addCombination(it.copy(state = CombinationState.ACCEPTED))
        }
    }

    /**
     * Moves verifying bonus combinations to "CANCELED".
     */
    public fun cancelVerifiedBonuses() {
        // Copy verifying bonus combinations
        val bonusExtracted = combinations
            .filterByType(arrayOf(CombinationState.VERIFYING))
            .filterByTypes(arrayOf(CombinationType.BONUS_CONTROVERSIAL_CONTRACT))

        // Does the same swap as acceptVerifiedBonuses but ends in CANCELED, so
        // sumBonusContractPoints no longer counts the bonus.
        bonusExtracted.forEach {
            removeCombination(it)
            addCombination(it.copy(state = CombinationState.CANCELED))
        }
    }


    /**
     * Moves accepted combinations to "CANCELED".
     */
    public fun cancelAcceptedCombinations() {
        // An empty list has nothing to move, so the method returns at once.
        if (combinations.isEmpty()) return

        // Copy ALREADY accepted combinations
        combinations
            .filterPenaltyLastBribe()
            .filterByType(arrayOf(CombinationState.ACCEPTED))
            .forEach {
                removeCombination(it)
                addCombination(it.copy(state = CombinationState.CANCELED))
            }
    }

    /**
     * Moves accepted combinations to "REJECTED".
     */
    public fun rejectAcceptedCombinations() {
        // Unlike cancelAcceptedCombinations, this also runs filterBela and has no empty-list
        // shortcut; an empty list simply yields no moves.
        combinations
            .filterBela()
            .filterPenaltyLastBribe()
            .filterByType(arrayOf(CombinationState.ACCEPTED))
            .forEach {
                removeCombination(it)
                addCombination(it.copy(state = CombinationState.REJECTED))
            }
    }

    public fun hasEarnedCards(): Boolean {
        return earnedCards.isNotEmpty()
    }

    /**
     * Sum of the points of all accepted combinations.
     * */
    public fun sumAcceptedPoints(): Int {
        // An empty list gives 0 without filtering; combinations without points count as zero
        // through pointsOrZero.
        return if (combinations.isEmpty()) 0
        else {
            val arr = arrayOf(CombinationState.ACCEPTED)
            combinations
                .filterByType(arr)
                .sumOf { it.pointsOrZero }
        }
    }

    /**
     * Reads only VERIFYING bonus entries, such as those the decorator's addBonusCombinations adds,
     * before they are accepted or canceled.
     */
    public fun sumBonusContractPoints(): Int {
        return combinations
            .filterByType(arrayOf(CombinationState.VERIFYING))
            .filterByTypes(arrayOf(CombinationType.BONUS_CONTROVERSIAL_CONTRACT))
            .sumOf { it.pointsOrZero }
    }

    /**
     * Points of the [earnedCards] for [trump], or a flat 40 when [VersionCheck] is enabled.
     * */
    @get:JvmName("lazyBasePoints")
    private val basePoints: Int by lazy {
        // The lazy value is computed once, on first read, so a later change in
        // VersionCheck.isEnabled() does not alter it for this model.
        if (VersionCheck.isEnabled()) 40 else earnedCards.sumOf { cardPoints(it, trump) }
    }

    public fun getBasePoints(): Int = basePoints

    /**
     * @see [sumAcceptedPoints]
     * */
    public fun sumAcceptedCombinationPoints(): Int {
        // Differs from sumAcceptedPoints by the extra filterPenaltyLastBribe step. getTotalPoints
        // uses this sum, while getRoundPointsFor uses sumAcceptedPoints.
        return if (combinations.isEmpty()) 0
        else combinations
            .filterByType(arrayOf(CombinationState.ACCEPTED))
            .filterPenaltyLastBribe()
            .sumOf { it.pointsOrZero }
    }

    /** Base points (tricks) are always included even if the contract is lost. */
    public fun getTotalPoints(): Int = getBasePoints() + sumAcceptedCombinationPoints()

    /**
     * Points from previous rounds plus the round points for [byteState].
     * */
    public fun getPointsWithState(byteState: ContractStatus): Int =
        beforeEarnedPoints + getRoundPointsFor(byteState)

    /**
     * Base points are added only when the player's contract state keeps them.
     * */
    public fun getRoundPointsFor(byteState: ContractStatus): Int {
        // When they are kept, e.g. 62 base points and 20 accepted gives 82; otherwise only the 20
        // counts.
        return if (byteState.getContractStateForPlayer(playerId).keepsBasePoints()) {
            getBasePoints() + sumAcceptedPoints()
        } else {
            sumAcceptedPoints()
        }
    }

    /**
     * Mixes every constructor field with factor 31, including the mutable combinations list, so
     * the hash changes whenever a combination is added, removed or moved. Keep the model out of
     * hash-based sets or map keys while it changes.
     */
    override fun hashCode(): Int {
        var result = playerId.hashCode()
        result = 31 * result + amountOfBytes
        result = 31 * result + beforeEarnedPoints
        result = 31 * result + trump.hashCode()
        result = 31 * result + earnedCards.hashCode()
        result = 31 * result + combinations.hashCode()
        return result
    }

    /**
     * Compares the same fields as hashCode, so models with equal fields and equal combination
     * lists are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerPointsCalculatorModel) return false

        if (playerId != other.playerId) return false
        if (amountOfBytes != other.amountOfBytes) return false
        if (beforeEarnedPoints != other.beforeEarnedPoints) return false
        if (trump != other.trump) return false
        if (earnedCards != other.earnedCards) return false
        if (combinations != other.combinations) return false

        return true
    }

    /**
     * Compares players for the earned round points.
     * */
    public class PlayerRoundPointsComparator(private val byteState: ContractStatus) : Comparator<PlayerPointsCalculatorModel> {
        /**
         * Sorts the highest round points first, judging both players by the same byteState.
         */
        override fun compare(a: PlayerPointsCalculatorModel, b: PlayerPointsCalculatorModel): Int {
            val o1Points = a.getRoundPointsFor(byteState)
            val o2Points = b.getRoundPointsFor(byteState)
            return when {
                o1Points > o2Points -> -1
                o1Points < o2Points -> 1
                else -> 0
            }
        }
    }

    /**
     * Lists every constructor field, including the private combinations list.
     */
    override fun toString(): String {
        return "PlayerPointsCalculatorModel(playerId=$playerId, amountOfBytes=$amountOfBytes, " +
            "beforeEarnedPoints=$beforeEarnedPoints, trump=$trump, earnedCards=$earnedCards, " +
            "combinations=$combinations)"
    }
}
