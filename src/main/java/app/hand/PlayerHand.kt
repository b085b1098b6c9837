/*
 * Keeps a player's lucky-factor history, combination records and five suit-absence flags, and
 * derives blended factors from them. The defaults seed the factor list with one record built from
 * averageLuckyFactor. getLatestLuckyFactor and toString read the last element of that list, so an
 * empty list makes them throw. withAveragedFactor folds the history into one averaged record.
 * getCombinedFactor blends the list mean with the stored average without changing any state.
 */
package app.hand

/**
 * The default list goes through create, so an average of 20 yields a record with factor 15 while
 * averageLuckyFactor keeps 20.
 */
data class PlayerHand(
    val averageLuckyFactor : Float = LuckyFactorRecord.createDefault().factor,
    val luckyFactors: List<LuckyFactorRecord> = listOf(LuckyFactorRecord.create(averageLuckyFactor)),
    val gameCombinationRecords: List<CombinationRecord> = emptyList(),
    val sessionCombinationRecords: List<CombinationRecord> = emptyList(),
    val hasNoTrump: Boolean = false,
    val hasNoDiamond: Boolean = false,
    val hasNoSpade: Boolean = false,
    val hasNoHeart: Boolean = false,
    val hasNoClub: Boolean = false,
) {
    companion object {
        /**
         * Factors [5, 9] with average 5 give (7 + 5) / 2 = 6. The list then restarts with that
         * single value, capped at 15. Game records are dropped, session records kept and every
         * suit flag cleared.
         */
        fun PlayerHand.withAveragedFactor() : PlayerHand {
            return PlayerHand(
                averageLuckyFactor = (calculateAverageFactor() + averageLuckyFactor) / 2,
                luckyFactors = listOf(LuckyFactorRecord.create((calculateAverageFactor() + averageLuckyFactor) / 2)),
                gameCombinationRecords = emptyList(),
                sessionCombinationRecords = sessionCombinationRecords,
                hasNoTrump = false,
                hasNoDiamond = false,
                hasNoSpade = false,
                hasNoHeart = false,
                hasNoClub = false,
            )
        }

        /**
         * Carries the factors and both record lists over unchanged and resets only the five suit
         * flags to false.
         */
        fun PlayerHand.withoutSessionRecords() : PlayerHand {
            return PlayerHand(
                averageLuckyFactor = averageLuckyFactor,
                luckyFactors = luckyFactors,
                gameCombinationRecords = gameCombinationRecords,
                sessionCombinationRecords = sessionCombinationRecords,
                hasNoTrump = false,
                hasNoDiamond = false,
                hasNoSpade = false,
                hasNoHeart = false,
                hasNoClub = false,
            )
        }
    }

    /**
     * Throws NoSuchElementException when luckyFactors is empty.
     */
    fun getLatestLuckyFactor() : LuckyFactorRecord {
        return luckyFactors.last()
    }

    // The name the bot rule (app.lorsara.OtherPlayersRule) reads the flag by.
    val isHasNoTrump: Boolean get() = hasNoTrump

    // The property form the dealer's analyzer (dealer.DealerAnalyzer) logs.
    val factor: Float get() = getCombinedFactor()

    /**
     * Returns averageLuckyFactor alone when the list holds zero or one record. Otherwise it
     * blends, so [5, 9] with average 5 gives (7 + 5) / 2 = 6.
     */
    fun getCombinedFactor() : Float {
        return if (luckyFactors.size > 1) (calculateAverageFactor() + averageLuckyFactor) / 2
        else averageLuckyFactor
    }

    fun getGameCombinationsCount() : Int {
        return gameCombinationRecords.size
    }

    /**
     * Counts only ACCEPTED records, unlike getGameCombinationsCount, which counts every record.
     */
    fun countAcceptedGameRecords() : Int {
        return gameCombinationRecords.count {
            it.isAccepted()
        }
    }

    fun getSessionCombinationsCount() : Int {
        return sessionCombinationRecords.size
    }

    /**
     * Uses float division, so an empty list yields 0f / 0 = NaN instead of throwing.
     */
    fun calculateAverageFactor() : Float {
        val allFactors = luckyFactors.map { it.factor }
        val sumFactors = allFactors.sum()
        return (sumFactors / allFactors.size)
    }

    /**
     * Always prints the average and latest factor. Game records appear under the
     * roundCombinationRecords label and session records only as a count, each only when non-empty.
     * A suit flag appears only when it is true.
     */
    override fun toString(): String {
        val averageFactor = "averageFactor=$averageLuckyFactor"
        val latestFactor = "latestFactor=${getLatestLuckyFactor()}"
        val gameCombinationRecordsParam = "roundCombinationRecords=$gameCombinationRecords"
            .takeIf { gameCombinationRecords.isNotEmpty() }
        val sessionCombinationsCount = "combinationsCountInSession=${getSessionCombinationsCount()}"
            .takeIf { getSessionCombinationsCount() != 0 }
        val hasNoTrump = "hasNoTrump=$hasNoTrump"
            .takeIf { hasNoTrump }
        val hasNoDiamond = "hasNoDiamond=$hasNoDiamond"
            .takeIf { hasNoDiamond }
        val hasNoSpade = "hasNoSpade=$hasNoSpade"
            .takeIf { hasNoSpade }
        val hasNoHeart = "hasNoHeart=$hasNoHeart"
            .takeIf { hasNoHeart }
        val hasNoClub = "hasNoClub=$hasNoClub"
            .takeIf { hasNoClub }
        return "PlayerHand(${
            listOfNotNull(
                averageFactor,
                latestFactor,
                gameCombinationRecordsParam,
                sessionCombinationsCount,
                hasNoTrump,
                hasNoDiamond,
                hasNoSpade,
                hasNoHeart,
                hasNoClub
            ).joinToString()
        })"
    }
}
