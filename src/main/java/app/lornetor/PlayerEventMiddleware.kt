/*
 * Checks client actions against the table before the game mechanics see them. Before the game
 * starts, every ClientAction passes untouched. After that, an action from a player who is not at
 * the table is logged and dropped. Outside the created phase, an action is dropped as well: it is
 * logged at level a when the final scene is done, and otherwise reported as GAME_NOT_EXISTS. In
 * the created phase, a human player whose known connection is not live is rejected with
 * PLAYER_DISCONNECTED. Only the remaining actions reach next.
 */
package app.lornetor

import G9.ClientAction
import app.concurrency.IdGenerator
import app.error.ErrorState
import app.lifecycle.isCreated
import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.action.ActionDeliveryPayload
import game.action.ErrorToClientAction
import game.player.filterById
import game.player.requirePlayerById
import game.reason.ErrorResult
import game.state.GameState

class PlayerEventMiddleware(
    private val idsProvider: IdGenerator,
    private val logger: Logger2,
    private val sendErrorToClient: Boolean
) {
    fun eventFromCorrectPlayerMiddleware(): Middleware<GameState> {
        return object : Middleware<GameState> {
            override fun accepts(action: Action): Boolean = action is ClientAction
            override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
                action as ClientAction
                when {
                    !store.state.isGameStarted -> {
                        next(action)
                    }

                    else -> {
                        val table = store.state.table
                        // lazy delays requirePlayerById until after the filterById check, so it
                        // only runs for a player who is at the table. The final-scene branch never
                        // runs it.
                        val foundPlayer by lazy { table.players.requirePlayerById(action.playerId) }
                        if (store.state.table.players.filterById(action.playerId).isEmpty()) {
                            logger.d(msg = "checkEventFromCorrectPlayerMiddleware: can't find player = ${action.playerId} in this room, expected = ${store.state.table.players.map { it.playerId }}")
                        } else {
                            // Outside the created phase, no client action is forwarded, whichever
                            // branch below runs.
                            if (!store.state.isCreated) {
                                if (table.sceneInfo.isFinalSceneDone) {
                                    logger.a(
                                        tag = "Validation",
                                        msg = "Player sends ready for next game but it's finished already, state: ${store.state.phase}, action: $action"
                                    )
                                } else {
                                    val errorMess = "Game is ${store.state.phase}, action: $action"
                                    // sendErrorToClient only decides whether the player is told.
                                    // The action is dropped and logged either way.
                                    if (sendErrorToClient) {
                                        notifyError(
                                            store,
                                            foundPlayer.playerId,
                                            errorMess,
                                            ErrorResult.ErrorType.GAME_NOT_EXISTS
                                        )
                                    }
                                    logger.d(
                                        tag = "Validation",
                                        msg = errorMess,
                                        reason = ErrorResult(ErrorResult.ErrorType.GAME_NOT_EXISTS)
                                    )
                                }
                            } else {
                                val foundPlayerConnState = foundPlayer.state.connection?.state
                                // A null connection state gives null == false, which is false, so
                                // a player with no connection record is let through. Actions
                                // marked fromBot skip the liveness check.
                                if (foundPlayerConnState?.isLive() == false && !action.fromBot) {
                                    val errorMess =
                                        "Player connection state is not alive:playerId = ${foundPlayer.playerId}"
                                    if (sendErrorToClient) {
                                        notifyError(
                                            store,
                                            foundPlayer.playerId,
                                            errorMess,
                                            ErrorResult.ErrorType.PLAYER_DISCONNECTED
                                        )
                                    }
                                    logger.d(
                                        tag = "Validation",
                                        msg = "$errorMess, action: $action",
                                        reason = ErrorResult(ErrorResult.ErrorType.PLAYER_DISCONNECTED)
                                    )
                                } else {
                                    next(action)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun notifyError(
        store: Store<GameState>,
        playerId: String,
        message: String,
        reason: ErrorResult.ErrorType
    ) {
        // Sends the error to the one player only, with a fresh aid from idsProvider.
        store.dispatch(
            ErrorToClientAction(
                error = ErrorState(
                    message = message,
                    reason = ErrorResult(errorType = reason),
                ),
                deliveryPayload = ActionDeliveryPayload.create(
                    aid = idsProvider.generate(),
                    table = store.state.table,
                    sendToPlayerId = playerId,
                ),
            )
        )
    }
}
