/*
 * Sealed base for round actions, so its subtypes form a closed set.
 */
package app.game.round

import app.redux.Action

sealed class GameAction : Action
