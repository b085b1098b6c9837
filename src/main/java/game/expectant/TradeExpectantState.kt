package game.expectant

import app.model.WinnerCombinations

/**
 * The winner-combinations expectant.
 */
data class TradeExpectantState(val id: String, val winnerCombinations: List<WinnerCombinations>)
