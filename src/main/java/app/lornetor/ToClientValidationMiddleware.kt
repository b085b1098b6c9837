/*
 * Filters incoming mechanic actions by their aid so that a client drops an action whose id is
 * among the last 50 recorded. A server forwards every action and only records its id. Every
 * middleware made by this class shares one deque of ids. A duplicate on the client is logged and
 * is never passed to next.
 */
package app.lornetor

import game.state.GameState
import logging.Logger2
import game.mechanics.MechanicAction
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.redux.actionName

class ToClientValidationMiddleware(
    private val logger: Logger2
) {
    // Ids of recently seen actions, used on the client to drop duplicates sent by the server
    private val recentActionIds: ArrayDeque<String> = ArrayDeque()

    /**
     * Each call returns a new middleware object, but all of them read and write the same
     * recentActionIds.
     */
    fun createMiddleware() = object: Middleware<GameState> {
        override fun accepts(action: Action) = action is MechanicAction

        override fun intercept(
            store: Store<GameState>,
            next: (Action) -> Unit,
            action: Action
        ) {
            val clientAction = action as MechanicAction
            val actionId = clientAction.aid

            // On the server the id is only recorded, and the action is always forwarded.
            if (!store.state.isClient) {
                if (actionId != null) {
                    recentActionIds.addLast(actionId)
                    // The 51st id pushes out the oldest one, so an id followed by 50 newer ones is
                    // no longer matched and is forwarded again.
                    if (recentActionIds.size > 50) {
                        recentActionIds.removeFirst()
                    }
                }
                next(action)
                return
            }

            // An action without an aid cannot be matched, so it is always forwarded and nothing is
            // recorded for it.
            if (actionId == null || !recentActionIds.contains(actionId)) {
                if (actionId != null) {
                    recentActionIds.addLast(actionId)
                    if (recentActionIds.size > 50) {
                        recentActionIds.removeFirst()
                    }
                }

                next(action)
                return
            }
            // Reached only on the client for a known aid; next is not called, so the duplicate
            // stops here.
            log(
                action = action,
                message = "ToClientValidationMiddleware: duplicated action from server"
            )
        }
    }

    private fun log(action: Action, message: String) {
        logger.d(
            null,
            "$message, action = ${action.actionName()}, aid = ${(action as? MechanicAction)?.aid}",
            null,
            null
        )
    }

    companion object
}
