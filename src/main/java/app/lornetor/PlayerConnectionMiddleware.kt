/*
 * Stops an update from reaching the reducer when it repeats the player's current connection state.
 * createConnectionMiddleware first gates the check with the CheckCondition list. It then looks the
 * player up on the table and compares the old and new states through compareConnectionStates.
 * Updates for unknown players are logged and dropped, and changed states pass on to next. A
 * repeated state is always dropped. For TIMEOUT, LOST_CONNECTION, DISCONNECTING and DELETED, a
 * repeat is also logged and, when sendErrorToClient is set, reported to that player.
 */
package app.lornetor

import app.concurrency.IdGenerator
import app.error.ErrorState
import logging.Logger2
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import game.action.ActionDeliveryPayload
import game.action.ErrorToClientAction
import game.mechanics.PlayerConnectionChangedMechanicAction
import game.player.ConnectionState
import game.player.filterById
import game.player.requirePlayerById
import game.reason.ErrorResult
import game.state.GameState

class PlayerConnectionMiddleware(
    private val idsProvider: IdGenerator,
    private val logger: Logger2,
    private val sendErrorToClient: Boolean
) {
    /**
     * first -> is same state
     * second -> is updated to notify player
     */
    private fun compareConnectionStates(
        previousConnectionState: ConnectionState?,
        newConnectionState: ConnectionState
    ): Pair<Boolean, Boolean> {
        // A null previous state never equals the non-null new state. So a player with no
        // connection record gets false to false and the update is forwarded.
        val statesAreEqual =
            previousConnectionState == newConnectionState
        if (statesAreEqual) {
            // The second flag picks whether a repeat is reported. LIVE after LIVE gives true to
            // false and is dropped silently. TIMEOUT after TIMEOUT gives true to true and is
            // dropped with a log and an optional client error.
            val suppressError = when (newConnectionState) {
                ConnectionState.LEFT -> true to false
                ConnectionState.LIVE -> true to false
                ConnectionState.TIMEOUT,
                ConnectionState.LOST_CONNECTION,
                ConnectionState.DISCONNECTING,
                ConnectionState.DELETED -> true to true
            }
            return suppressError
        } else {
            return false to false//no duplicates
        }
    }

    /**
     * With the default empty list the duplicate check runs for every PlayerConnectionChangedMechanicAction.
     */
    fun createConnectionMiddleware(
        enableCheckWhen: List<CheckCondition<PlayerConnectionChangedMechanicAction>> = emptyList(),
    ): Middleware<GameState> = object : Middleware<GameState> {
        override fun accepts(action: Action): Boolean = action is PlayerConnectionChangedMechanicAction

        override fun intercept(store: Store<GameState>, next: (Action) -> Unit, action: Action) {
            action as PlayerConnectionChangedMechanicAction
            // If any condition rejects the action, the duplicate check is skipped and the action
            // goes straight to next.
            if (!isEnabledForAll(
                    enableCheckWhen = enableCheckWhen,
                    state = store.state,
                    action = action
                )
            ) {
                next(action)
            } else {
                // An update for a player who is not at the table is only logged and is not
                // forwarded, so it is lost.
                if (store.state.table.players.filterById(action.playerId).isEmpty()) {
                    logger.d(msg = "checkValidPlayerConnectionUpdateMiddleware: can't find player = ${action.playerId} in this room, expected = ${store.state.table.players.map { it.playerId }}")
                } else {
                    val foundPlayer = store.state.table.players.requirePlayerById(action.playerId)
                    val previousState = foundPlayer.state.connection?.state
                    val (isSame, alreadyNotified) = compareConnectionStates(
                        previousConnectionState = previousState,
                        newConnectionState = action.state,
                    )
                    if (previousState != null && isSame) {
                        val errorMes = "Player connection state the same $previousState:playerId = ${foundPlayer.playerId}"
                        if (alreadyNotified) {
                            if (sendErrorToClient) {
                                notifyError(
                                    store,
                                    foundPlayer.playerId,
                                    errorMes,
                                    ErrorResult.ErrorType.PLAYER_DISCONNECTED
                                )
                            }
                            logger.d(
                                tag = "Validation",
                                msg = "$errorMes, action: $action",
                                reason = ErrorResult(ErrorResult.ErrorType.PLAYER_DISCONNECTED)
                            )
                        }
                    } else {
                        next(action)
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
        // The error goes only to playerId, under a fresh aid taken from idsProvider for each
        // error.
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
