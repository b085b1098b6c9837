/*
 * Builds a middleware that only looks at TableAction and logs at level b when the table's points
 * mode is TEST. The action is passed on to next in every case, so the warning never stops the
 * table from being set.
 */
package app.lornetor

import app.game.PointsMode
import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.mechanics.TableAction
import game.state.GameState

fun checkTestPointsMiddleware(logger: Logger2): Middleware<GameState> {
    return object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is TableAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as TableAction
            if (action.tableState.pointsMode == PointsMode.TEST) {
                logger.b(
                    msg = "checkGameTestPointsMiddleware: can't start game with the test mode points"
                )
            }
            next(action)
        }
    }
}
