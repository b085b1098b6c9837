/*
 * Reducer for card actions on the client state. ExpectantEvent appends its expectant and also
 * buffers that expectant's action. DiscardCardAction marks the matching expectant finished. Any
 * other CardAction subtype throws UnreachableException. The state is copied, never changed in
 * place.
 */
package reducers

import game.state.GameState
import app.redux.Action
import app.redux.Reducer
import app.state.actions.CardAction
import app.state.actions.DiscardCardAction
import app.state.actions.ExpectantEvent
import app.state.actions.PassAction
import game.client.util.requireClientState
import ic.UnreachableException

object CardPlayReducer {

    fun reducer() : Reducer<GameState> {
        return object : Reducer<GameState> {
            override fun handles(action: Action)
            : Boolean {
                return action is CardAction
            }

            override fun reduce(state: GameState, action: Action)
            : GameState {
                val x0 = action as CardAction
                var state1 = state
                val clientState1 = state.requireClientState()


                when (x0) {
                    is ExpectantEvent -> {
                        // Both lists grow together, so the expectant and its action are buffered
                        // at the same step.
                        state1 = state.copy(
                                clientState = clientState1.copy(expectants = clientState1.expectants + x0.expectant,
                                        bufferedActions = clientState1.bufferedActions + x0.expectant.action))
                    }

                    is DiscardCardAction -> {

                        // single requires exactly one expectant with this id; finding none or
                        // several throws instead of reducing.
                        val expectant = clientState1.expectants.single {  it.id == x0.id }
                        val others = clientState1.expectants.filter { it.id != expectant.id }

                        val c  = expectant.copy(isFinished = true)

                        // The finished copy goes to the end of the list, so for expectants [A, B,
                        // C] finishing A gives [B, C, A'].
                        val newClientState = clientState1.copy(expectants = others + c )
                        state1 = state.copy(clientState = newClientState)
                    }

                    // Passing leaves the state unchanged.
                    is PassAction -> { }

                    else -> throw UnreachableException()
                }
                return state1
            }
        }
    }
}
