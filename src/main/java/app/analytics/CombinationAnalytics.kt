/*
 * Holds one combination type's total count and how many of those were accepted.
 */
package app.analytics

import app.model.CombinationType

data class CombinationAnalytics(
    val type: CombinationType,
    val count: Int,
    val acceptedCounts: Int
)
