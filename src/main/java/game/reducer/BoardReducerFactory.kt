/*
 * Builds a reducer that accepts every client action but changes state only for a requested card
 * decks action, which copies that action's decks into the table. Every other listed client action
 * returns the state unchanged.
 */
package game.reducer

import app.redux.Action
import app.redux.Reducer
import G9.CardFromClientAction
import G9.ClientAction
import G9.CombinationChoiceFromClientAction
import G9.ExitFromClientAction
import G9.MessageFromClientAction
import G9.PartnerSelectedFromClientAction
import G9.PlayerReadyFromClientAction
import G9.RequestedCardDecksFromClientAction
import G9.SuitChoiceFromClientAction
import game.state.GameState

fun createBoardReducer(): Reducer<GameState> {
    return object : Reducer<GameState> {

        override fun handles(action: Action) : Boolean =
            action is ClientAction

        override fun reduce(state: GameState, action: Action): GameState {
            // The cast relies on handles having admitted only ClientAction. Because the when below
            // is an expression with no else, its branches must cover every ClientAction subtype,
            // so a new subtype needs a branch here.
            action as ClientAction
            return when (action) {
                is CardFromClientAction,
                is CombinationChoiceFromClientAction,
                is ExitFromClientAction,
                is MessageFromClientAction,
                is PartnerSelectedFromClientAction,
                is PlayerReadyFromClientAction,
                is SuitChoiceFromClientAction -> state
                is RequestedCardDecksFromClientAction -> {
                    state.copy(
                        table = state.table.copy(
                            requestedCardDecks = action.cardDecks
                        )
                    )
                }
            }
        }
    }
}
