/*
 * Folds scored combinations and card points into a PlayerHand and returns copies rather than
 * changing the hand passed in. Every entry point first scores combinations through RoundScoring,
 * then merges or appends them into both the game and the session record lists. earnPointsFromCards
 * appends a new lucky factor record scaled by DeckRules. updateCombinationValues instead rewrites
 * the latest record, swapping the old combination values for the rescored ones. The dealer
 * strategy comes from the game config and falls back to the injected DealerConfig when the config
 * leaves it null.
 */
package game.reducer2

import app.card.rank.Card
import app.card.rank.Suit
import app.game.GameConfig
import app.hand.CombinationRecord
import app.hand.LuckyFactorRecord
import app.hand.PlayerHand
import app.model.CombinationDetails
import app.model.filterBela
import app.model.withValue
import app.rules.DeckRules
import app.config.DealerConfig
import app.util.mergeWith
import dealer.DealerAnalyzer
import logging.Logger2
import scoring.RoundScoring

class PlayerHandReducer(
    private val pointsInteractor: RoundScoring,
    private val playerHappinessProvider: DeckRules,
    private val logger: Logger2,
    private val dealerConfig: DealerConfig,
) {

    /**
     * Scores only the combinations that filterBela keeps and merges them by id into both record
     * lists; lucky factors are left as they are.
     */
    fun sortHandByCombinations(
        hand: PlayerHand,
        combinations: List<CombinationDetails>
    ): PlayerHand {
        val rec = combinations.filterBela().map { it.withValue(pointsInteractor.scoreCombination(it)) }

        return hand.copy(
            gameCombinationRecords = hand.gameCombinationRecords.mergeWith(rec) { new, old -> isSameCardIdPoints(new, old) },
            sessionCombinationRecords = hand.sessionCombinationRecords.mergeWith(rec) { new, old -> isSameCardIdTrump(new, old) },
        )
    }

    /**
     * Unlike sortHandByCombinations, this appends combinations with plus instead of merging them
     * by id. PlayerReducer passes the player's whole card list here, not only the newly dealt
     * cards.
     */
    fun earnPointsFromCards(
        playerId: String,
        hand: PlayerHand,
        cards: List<Card>,
        combinations: List<CombinationDetails>,
        selectedTrump: Suit,
        config: GameConfig,
    ): PlayerHand {
        val comb = combinations.map { it.withValue(pointsInteractor.scoreCombination(it)) }
        // With no cards dealt the hand comes back unchanged; a hand without combinations still
        // records the lucky factor of its card points.
        if (cards.isEmpty()) {
            return hand
        }

        // Any stub (hidden) card skips card scoring: combinations are still appended, but no
        // lucky factor is added.
        if (cards.any { it.isStub }) {
            return hand.copy(
                gameCombinationRecords = hand.gameCombinationRecords + comb,
                sessionCombinationRecords = hand.sessionCombinationRecords + comb
            )
        }

        // A dealer strategy set on the game config wins; when it is null, the DealerConfig default
        // is used.
        val dealerStrategy = config.dealerStrategy ?: dealerConfig.dealerStrategy
        val points = pointsInteractor.calculateCardPoints(cards, selectedTrump, dealerStrategy)
        // The raw factor is card points plus every scored combination value. For example, 40 card
        // points and one 20-point combination give 60, which scaleToDeck then converts for the
        // players mode.
        val luckyFactor = points + comb.map { it.value }.sum()

        val calcyFactor =
            playerHappinessProvider.scaleToDeck(luckyFactor, config.playersMode, dealerStrategy)
        // The log shows the new scaled factor next to the hand's current average, so the two can
        // be compared.
        DealerAnalyzer.log(logger,
            buildString {
                append("equaliseCards: earn points for = ")
                append(playerId)
                append(" luckyFactor: ")
                append(calcyFactor)
                append(", currentLuckyFactor: ")
                append(hand.calculateAverageFactor())
                append(", value: ")
                append(luckyFactor)
                append(", combinations: ")
                append(combinations.size)
                append(", ")
            })

        // The new record stores both the scaled factor and the raw sum, appended after the
        // existing records.
        return hand.copy(
            luckyFactors = hand.luckyFactors + listOf(LuckyFactorRecord.create(calcyFactor, luckyFactor)),
            gameCombinationRecords = hand.gameCombinationRecords + comb,
            sessionCombinationRecords = hand.sessionCombinationRecords + comb,
        )
    }

    /**
     * Rescores changed combinations and corrects the latest lucky factor so that it reflects their
     * new values instead of the old ones.
     */
    fun updateCombinationValues(
        playerId: String,
        hand: PlayerHand,
        updatedCombinations: List<CombinationDetails>,
        config: GameConfig,
    ): PlayerHand {
        if (updatedCombinations.isEmpty()) {
            return hand
        }

        val lastLuckyFactor = hand.getLatestLuckyFactor()
        if (lastLuckyFactor.value == 0f) {
            // No lucky factor value yet: only the combination records are merged
            return sortHandByCombinations(hand, updatedCombinations)
        }
        val comb = updatedCombinations.map { it.withValue(pointsInteractor.scoreCombination(it)) }

        // Old values come only from game records whose id matches an updated combination, so a
        // combination new to the hand subtracts nothing.
        val previousCombinations = hand.gameCombinationRecords.filter { record ->
            updatedCombinations.any { it.id == record.id }
        }
        val previousCombinationValue = previousCombinations.map { it.value }
            .sum()

        val newCombinationValue = comb.map { it.value }
            .sum()
        // Swaps the old combination values for the new ones. For example, a latest value of 60
        // with a 20-point combination rescored to 50 gives 60 - 20 + 50 = 90.
        val extraPoints = lastLuckyFactor.value - previousCombinationValue + newCombinationValue
        val dealerStrategy = config.dealerStrategy ?: dealerConfig.dealerStrategy
        val calcyFactor =
            playerHappinessProvider.scaleToDeck(extraPoints, config.playersMode, dealerStrategy)

        DealerAnalyzer.log(logger,
            buildString {
                append("playerHand: update combinations value for = ")
                append(playerId)
                append(" luckyFactor: ")
                append(calcyFactor)
                append(", currentLuckyFactor: ")
                append(hand.calculateAverageFactor())
                append(", value: ")
                append(extraPoints)
                append(", ")
            })

        // Every record that equals the latest one under == is replaced, not only the one in the
        // last position.
        return hand.copy(
            luckyFactors = hand.luckyFactors.map { c ->
                if (c == lastLuckyFactor) {
                    LuckyFactorRecord.create(calcyFactor, extraPoints)
                } else {
                    c
                }
            },
            gameCombinationRecords = hand.gameCombinationRecords.mergeWith(comb) { new, old -> isSameCardIdUnsorted(new, old) },
            sessionCombinationRecords = hand.sessionCombinationRecords.mergeWith(comb) { new, old -> isSameCardIdOrdered(new, old) },
        )
    }

    /**
     * All four predicates compare ids only, so each merge matches an old record to a new one by
     * id.
     */
    companion object {
        private fun isSameCardIdPoints(value1: CombinationRecord, value2: CombinationRecord): Boolean =
            value1.id == value2.id

        private fun isSameCardIdTrump(value1: CombinationRecord, value2: CombinationRecord): Boolean =
            value1.id == value2.id

        private fun isSameCardIdUnsorted(value1: CombinationRecord, value2: CombinationRecord): Boolean =
            value1.id == value2.id

        private fun isSameCardIdOrdered(value1: CombinationRecord, value2: CombinationRecord): Boolean =
            value1.id == value2.id
    }
}
