package app.state.actions

import game.action.ExpectantAction
import game.expectant.Expectant

/**
 * Adds [expectant]; its action waits in the buffer until the expectant is finished.
 */
data class ExpectantEvent(val expectant: Expectant<ExpectantAction>) : CardAction()
