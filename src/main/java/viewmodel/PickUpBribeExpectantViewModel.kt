package viewmodel

import app.expectant.Expectant

/**
 * Pairs the expectant with the combination-acceptance flag, and equality compares both.
 */
data class PickUpBribeExpectantViewModel(
    val expectant: Expectant,
    val hasAcceptedCombinations: Boolean
)
