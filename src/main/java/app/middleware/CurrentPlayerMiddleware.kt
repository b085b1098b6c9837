/*
 * Lets a TableAction through only when exactly one of its participants carries the current player
 * id. On a mismatch it logs and, if a client config exists and is not single, throws a 401
 * SessionException. Otherwise it dispatches an ErrorAction with an internal error and stops the
 * original action.
 */
package app.middleware

import app.error.ErrorState
import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import app.session.SessionException
import game.state.GameState
import game.client.util.clientStateOrNull
import game.mechanics.ErrorAction
import game.mechanics.TableAction
import game.reason.ErrorResult

internal fun createCurrentPlayerMiddleware(
    currentPlayerId: String,
    gameLogger: Logger2
) = object : Middleware<GameState> {
    override fun accepts(action: Action) = action is TableAction

    override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
        action as TableAction
        // The action is forwarded only after the check below reads its participants.

        val matchedPlayer = action.participants.filter {
            it.playerId == currentPlayerId
        }

        // Zero matches and duplicate matches both fail here; for example, two participants with
        // the same id give a size of 2 and are rejected.
        if (matchedPlayer.size != 1) {
            val gameState = store.state

            gameLogger.d(message = "checkValidCurrentPlayerIdMiddleware: currentPlayer id is not matched")

            // With no client state or no config, the let block is skipped, so control falls
            // through to the error dispatch.
            gameState.clientStateOrNull()?.config?.let {
                if (!it.isSingle()) {
                    throw SessionException(
                        401,
                        "Not valid user session, id:$currentPlayerId"
                    )
                }
            }

            store.dispatch(
                ErrorAction(
                    ErrorState(
                        message = "Not valid user session, id:$currentPlayerId",
                        reason = ErrorResult(
                            errorType = ErrorResult.ErrorType.INTERNAL_ERROR
                        )
                    )
                )
            )
            return
        }

        next(action)
    }
}
