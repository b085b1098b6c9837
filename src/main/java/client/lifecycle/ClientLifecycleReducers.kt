/*
 * Builds a reducer for finishing actions. It picks an error from the action's subtype, finishes
 * the client state through the given lifecycle reducer, and stores that error in the result.
 */
package client.lifecycle

import app.error.ErrorState
import app.redux.Action
import app.redux.Reducer
import client.reducer.ClientLifecycleReducer
import game.client.util.requireClientState
import game.mechanics.FinishGameMechanicAction
import game.mechanics.FinishingAction
import game.mechanics.FinishingGameMechanicAction
import game.reason.ProcessingReason
import game.state.GameState
import viewmodel.toErrorState

fun createLifecycleReducer(clientLifecycleReducer: ClientLifecycleReducer): Reducer<GameState> =
    object : Reducer<GameState> {
        // reduce casts without a check, so it must only receive actions accepted here.
        override fun handles(action: Action) = action is FinishingAction

        override fun reduce(state: GameState, action: Action): GameState {
            return when (val finishingAction = action as FinishingAction) {
                is FinishingGameMechanicAction -> ErrorState(reason = ProcessingReason)
                is FinishGameMechanicAction -> finishingAction.reason.toErrorState(state.table)
                else -> null
            }.let {
                val clientState = clientLifecycleReducer.finishState(state.requireClientState())

                // For any other FinishingAction subtype the chosen value is null, so the error
                // field is cleared.
                state.copy(clientState = clientState.copy(error = it))
            }
        }
    }
