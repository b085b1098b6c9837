package viewmodel

import app.analytics.PlayerHistoryAnalytics

/**
 * Null analytics is distinct from an empty list.
 */
data class PointsContentViewModel(
    val roundPoints: PointClause,
    val cells: List<PointsCellViewModel>,
    val playersAnalytics: List<PlayerHistoryAnalytics>?
)

/**
 * The name the view model mappers give PointsContentViewModel.
 */
typealias PointsContent = PointsContentViewModel
