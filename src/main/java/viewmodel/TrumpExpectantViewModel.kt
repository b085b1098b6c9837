package viewmodel

import game.expectant.Expectant2

/**
 * Pairs the expectant with whether the first suit circle passed.
 */
data class TrumpExpectantViewModel(
    val expectant: Expectant2,
    val isFirstSuitCirclePassed: Boolean
)

/**
 * The name the view model mappers give TrumpExpectantViewModel.
 */
typealias TrumpExpectant = TrumpExpectantViewModel
