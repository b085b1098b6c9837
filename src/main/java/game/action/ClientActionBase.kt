/*
 * Sealed root type that ErrorToClientAction extends, closing the hierarchy.
 */
package game.action

import app.redux.Action

sealed class ClientActionBase : Action
