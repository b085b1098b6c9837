/*
 * Sealed set of control-panel states: point-calculation, teams and trade variants plus a hidden
 * one, so a `when` over it must cover each.
 */
package viewmodel

import app.card.rank.Suit
import app.modes.CalcPointsMode
import app.modes.TeamsMode
import app.modes.TradeMode

sealed interface ControlsState {

    data class CalcPointsControls(
        val mode: CalcPointsMode,
        val isGameFinished: Boolean,
        val isActionsSupported: Boolean,
        val enabled: Boolean
    ): ControlsState

    data class HiddenControls(
        val isActionsSupported: Boolean = false,
    ): ControlsState

    /**
     * Every flag defaults to false, so callers need to give only the mode.
     */
    data class TeamsControls(
        val mode: TeamsMode,
        val isGameFinished: Boolean = false,
        val isActionsSupported: Boolean = false,
        val enabled: Boolean = false
    ): ControlsState

    data class TradeControls(
        val mode: TradeMode,
        val trump: Suit,
        val enabled: Boolean
    ): ControlsState
}
