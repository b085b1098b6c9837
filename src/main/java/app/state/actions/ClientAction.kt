package app.state.actions

import app.redux.Action

/**
 * The local client's own actions (panels, combinations offer, messages, ...), reduced into the ClientState
 * by client.reducer.createReducer, which has a branch for each subtype.
 */
sealed class ClientAction : Action
