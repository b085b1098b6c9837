/*
 * Holds a player's analytics and condenses their combination records into per-type counts.
 * toAnalytics groups the records by type, counts all and accepted records in each group, and sorts
 * the results by type with the nested comparator.
 */
package app.analytics

import app.hand.CombinationRecord
import game.player.Player

data class PlayerAnalytics(
        override val playerId: String,
        val factor: Float,
        val wasLiveDuringGame: Boolean,
        val liveDurationPercentage: Int?,
        val combinationRecords: List<CombinationRecord>
) : Player {

    /**
     * Example: records of types X, X, Y with one X accepted give X(count 2, accepted 1), then
     * Y(count 1, accepted 0); no records give an empty array.
     */
    fun toAnalytics(): CombinationsAnalytics {
        return CombinationsAnalytics(
                combinations = combinationRecords
                        .groupBy(CombinationRecord::type)
                        .mapValues { (type, combinations) ->
                            CombinationAnalytics(
                                    type = type,
                                    count = combinations.count(),
                                    acceptedCounts = combinations.filter(CombinationRecord::isAccepted).size
                            )
                        }.values
                        .sortedWith(CombinationTypeComparator())
                        .toTypedArray()
        )
    }

    // Only the flags and values that are set are shown.
    override fun toString(): String {
        // takeIf yields null when its condition fails and listOfNotNull drops that entry, so only
        // playerId and factor always appear.
        return "PlayerAnalytics(" + listOfNotNull(
                "playerId='$playerId'",
                "factor=$factor",
                "wasLiveDuringGame=$wasLiveDuringGame".takeIf { wasLiveDuringGame },
                "liveDurationPercentage=$liveDurationPercentage".takeIf { liveDurationPercentage != null },
                "combinationRecords=$combinationRecords".takeIf { combinationRecords.isNotEmpty() }
        ).joinToString() + ")"
    }

    class CombinationTypeComparator : Comparator<CombinationAnalytics> {
        override fun compare(a: CombinationAnalytics, b: CombinationAnalytics): Int {
            // Uses CombinationType's natural order, since compareValues takes Comparable values.
            return compareValues(a.type, b.type)
        }
    }
}
