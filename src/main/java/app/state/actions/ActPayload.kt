package app.state.actions

import app.redux.Action

/**
 * Changes to the buffered actions list: an action put in the buffer, or the buffer released.
 */
abstract class ActPayload : Action
