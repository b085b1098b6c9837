/*
 * Trade controls: a control-state stream, a nullable trade-state stream, a reset, and suit
 * selection that accepts null.
 */
package app.scene

import kotlinx.coroutines.flow.Flow
import viewmodel.ControlsState
import viewmodel.TrumpExpectant
import app.card.rank.Suit
import viewmodel.TrumpExpectantViewModel

interface TradeSceneContract {
    fun observeTradeOptions(): Flow<ControlsState>

    fun resetTrade()

    fun observeTradeState(): Flow<TrumpExpectantViewModel?>

    fun selectSuit(suit: Suit?)
}
