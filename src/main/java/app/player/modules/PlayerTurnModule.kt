/*
 * Provides turn-handling reducers and no middlewares. They are built from an injected action
 * resolver, turn mechanic reducer and logger. Which players they act for depends on the
 * local-actions flag and the current player id.
 */
package app.player.modules

import game.state.GameState
import org.kodein.di.DI
import org.kodein.di.instance
import logging.Logger2
import app.tag.ActionResolver
import app.redux.Middleware
import app.redux.Reducer
import game.reducer2.PlayerTurnMechanicReducer
import game.turn.TurnActionReducers
import game.turn.TurnMoveReducers

class PlayerTurnModule(
    di: DI,
    val localGameMechanicActions: Boolean,
    val currentPlayerId: String?
) : LogicModule {

    private val playerTurnInteractor: ActionResolver
            by di.instance()

    val playerTurnMechanicReducer: PlayerTurnMechanicReducer
            by di.instance()

    private val logger: Logger2
            by di.instance()


    override val middlewares: List<Middleware<GameState>>
        get() = listOf()


    /**
     * With local actions on, the play-action predicate accepts every player, and the draw reducer
     * is omitted because listOfNotNull drops the null. Otherwise the play predicate accepts only
     * the current player and the draw predicate only the other players. The move reducer is always
     * included.
     */
    override val filters: List<Reducer<GameState>>
        get() = listOfNotNull(
            TurnActionReducers.forPlayAction(
                playerTurnInteractor, playerTurnMechanicReducer, logger
            ) { player -> localGameMechanicActions || player.playerId == currentPlayerId },
            if (!localGameMechanicActions) TurnActionReducers.forDrawAction(
                playerTurnInteractor, playerTurnMechanicReducer, logger
            ) { player -> player.playerId != currentPlayerId } else null,
            TurnMoveReducers.createReducer(playerTurnInteractor, playerTurnMechanicReducer)
        )

}
