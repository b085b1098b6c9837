package game.mechanics

import app.error.ErrorState
import game.action.ActionFlagged
import game.action.ConnectionAware

/**
 * Represents an error action carrying an [ErrorState].
 */
data class ErrorAction(
    val error: ErrorState,
    override val aid: String? = null,
) : MechanicAction(), ActionFlagged, ConnectionAware
