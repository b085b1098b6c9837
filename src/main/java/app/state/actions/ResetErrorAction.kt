package app.state.actions

import app.flags.ActionFlagged
import app.flags.ConnectionAware

/**
 * Stateless singleton. toString returns a fixed name instead of the default class-and-hash text.
 */
object ResetErrorAction : Action(), ActionFlagged, ConnectionAware {
    override fun toString(): String {
        return "ResetErrorAction"
    }
}
