/*
 * Sealed action marker; every implementation must live in this package and module.
 */
package game.mechanics

import app.redux.Action

sealed interface ReducibleAction : Action
