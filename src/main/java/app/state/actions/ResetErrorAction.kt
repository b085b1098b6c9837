/*
 * Stateless singleton client action, flagged and connection-aware; toString returns its plain
 * name.
 */
package app.state.actions

import game.action.ActionFlagged
import game.action.ConnectionAware

object ResetErrorAction : ClientAction(), ActionFlagged, ConnectionAware {
    override fun toString(): String {
        return "ResetErrorAction"
    }
}
