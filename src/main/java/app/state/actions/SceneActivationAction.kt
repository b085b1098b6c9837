/*
 * Client action holding a scene active flag; also TurnAware, ActionFlagged and ConnectionAware.
 */
package app.state.actions

import game.reason.traits.TurnAware
import game.action.ActionFlagged
import game.action.ConnectionAware

data class SceneActivationAction(
    val isActive: Boolean
) : ClientAction(), TurnAware, ActionFlagged, ConnectionAware
