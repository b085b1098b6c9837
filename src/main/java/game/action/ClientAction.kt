/*
 * Marks an action as tied to one player through playerId.
 */
package game.action

import app.redux.Action

interface ClientAction : Action {
    val playerId: String
}
