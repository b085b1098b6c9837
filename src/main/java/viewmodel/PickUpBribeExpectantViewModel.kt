/*
 * Pairs a PickUpBribeExpectant with whether any combinations were accepted.
 */
package viewmodel

import game.expectant.PickUpBribeExpectant

data class PickUpBribeExpectantViewModel(
    val expectant: PickUpBribeExpectant,
    val hasAcceptedCombinations: Boolean
)
