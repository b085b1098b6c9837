/*
 * Groups the table cards with an optional PickUpBribeExpectantViewModel, null when absent.
 */
package viewmodel

data class CardsOnTableViewModel(
    val cards: List<CardOnTableViewModel>,
    val pickUpBribeViewModel: PickUpBribeExpectantViewModel?
)
