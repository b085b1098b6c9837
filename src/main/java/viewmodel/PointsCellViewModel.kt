package viewmodel

/**
 * Equality compares all five fields, including both lists.
 */
data class PointsCellViewModel(
    val points: List<PlayerPointsViewModel>,
    val badges: List<Badge>,
    val beforeEarnedPoints: Int,
    val finalRoundPoints: Int,
    val finalGamePoints: Int
)

/**
 * The name the view model mappers give PointsCellViewModel.
 */
typealias PointsCell = PointsCellViewModel

/**
 * The name the view model mappers give the round summary cell.
 */
typealias RoundSummaryViewModel = PointsCellViewModel
