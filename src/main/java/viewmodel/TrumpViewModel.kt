package viewmodel

import app.card.rank.Suit

/**
 * Pairs a suit with a flag telling whether it is selected.
 */
data class TrumpViewModel(
    val suit: Suit,
    val isSelected: Boolean
)

/**
 * The name the view model mappers give TrumpViewModel.
 */
typealias Trump = TrumpViewModel
