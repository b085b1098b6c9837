/*
 * Builds reducers that turn a player's play or draw action into a game-state update. Each reducer
 * finds the acting player, checks the isEnableForPlayer predicate and asks the ActionResolver for
 * a tag. On success it hands the table and tag to PlayerTurnMechanicReducer.onResetPlayerTurn. A
 * disabled player or a null tag leaves the state unchanged.
 */
package game.turn

import app.redux.Action
import app.redux.Reducer
import app.tag.ActionResolver
import game.state.GameState
import G9.PlayerAction
import game.mechanics.ReducibleAction
import game.mechanics.reduce
import game.player.requirePlayerById
import game.reason.ErrorResult
import game.reducer2.PlayerTurnMechanicReducer
import game.user.JassPlayer
import logging.Logger2

object TurnActionReducers {
    @JvmStatic
    fun forPlayAction(
        playerTurnInteractor: ActionResolver,
        playerTurnMechanicReducer: PlayerTurnMechanicReducer,
        logger: Logger2,
        isEnableForPlayer: (JassPlayer) -> Boolean
    ): Reducer<GameState> {
        return object : Reducer<GameState> {
            override fun handles(action: Action): Boolean {
                return action is PlayerAction
            }

            override fun reduce(state: GameState, action: Action): GameState {
                // The cast relies on handles having accepted only PlayerAction; requirePlayerById
                // finds the acting player from its id.
                val playerAction = action as PlayerAction
                val table = state.table
                val player = table.players.requirePlayerById(playerAction.playerId)
                // A player rejected by isEnableForPlayer returns the unchanged state early, so the
                // resolver is never consulted.
                val tag = if (isEnableForPlayer(player)) {
                    playerTurnInteractor.resolvePlayerAction(player, playerAction)
                } else {
                    return state
                }

                // A null tag is logged at debug level with a wrong-player-turn error payload, and
                // the action is ignored.
                if (tag == null) {
                    logger.d(
                        message = "TAG is null, action: $playerAction, playerId: ${player.playerId}",
                        payload = ErrorResult(ErrorResult.ErrorType.WRONG_PLAYER_TURN)
                    )
                    return state
                }
                return state.copy(table = playerTurnMechanicReducer.onResetPlayerTurn(table, tag))
            }
        }
    }


    @JvmStatic
    fun forDrawAction(
        playerTurnInteractor: ActionResolver,
        playerTurnMechanicReducer: PlayerTurnMechanicReducer,
        logger: Logger2,
        isEnableForPlayer: (JassPlayer) -> Boolean
    ): Reducer<GameState> {
        return object : Reducer<GameState> {
            override fun handles(action: Action): Boolean {
                return action is ReducibleAction
            }

            override fun reduce(state: GameState, action: Action): GameState {
                val reducibleAction = action as ReducibleAction
                val table = state.table
                // Here the action itself picks the player from the table's players; a null result
                // ends reduction with the state untouched.
                val player = reducibleAction.reduce(table.players) ?: return state
                val tag = if (isEnableForPlayer(player)) {
                    playerTurnInteractor.resolvePlayerAction(
                        player,
                        reducibleAction
                    )
                } else {
                    return state
                }

                if (tag == null) {
                    logger.d(
                        message = "TAG is null, action: $reducibleAction, playerId: ${player.playerId}",
                        payload = ErrorResult(ErrorResult.ErrorType.WRONG_PLAYER_TURN)
                    )
                    return state
                }
                // As in forPlayAction, only the table is replaced in the copied state.
                return state.copy(table = playerTurnMechanicReducer.onResetPlayerTurn(table, tag))
            }
        }
    }
}
