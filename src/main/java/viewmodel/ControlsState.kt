package viewmodel

import app.card.rank.Suit
import game.mode.CalcPointsMode
import game.mode.TeamsMode
import game.mode.TradeMode

/**
 * Sealed, so a when over these four states needs no else branch.
 */
sealed interface ControlsState {

    data class CalcPointsControlsViewModel(
        val mode: CalcPointsMode,
        val isGameFinished: Boolean,
        val isActionsSupported: Boolean,
        val enabled: Boolean
    ): ControlsState

    /**
     * Only the actions flag is kept while controls are hidden.
     */
    data class HiddenControlsViewModel(
        val isActionsSupported: Boolean = false,
    ): ControlsState

    data class TeamsControlsViewModel(
        val mode: TeamsMode,
        val isGameFinished: Boolean = false,
        val isActionsSupported: Boolean = false,
        val enabled: Boolean = false
    ): ControlsState

    data class TradeControlsViewModel(
        val mode: TradeMode,
        val trump: Suit,
        val enabled: Boolean
    ): ControlsState
}
