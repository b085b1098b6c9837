package app.state.actions

import app.turn.TurnAware
import app.flags.ActionFlagged
import app.flags.ConnectionAware

/**
 * Unlike the switch actions, this also implements TurnAware, ActionFlagged and ConnectionAware.
 */
data class SceneActivationAction(
    val isActive: Boolean
) : Action(), TurnAware, ActionFlagged, ConnectionAware
