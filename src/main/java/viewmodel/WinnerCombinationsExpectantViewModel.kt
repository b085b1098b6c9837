/*
 * Wraps a TradeExpectantState as the winner-combinations view model.
 */
package viewmodel

import game.expectant.TradeExpectantState

data class WinnerCombinationsExpectantViewModel(
    val expectant: TradeExpectantState
)
