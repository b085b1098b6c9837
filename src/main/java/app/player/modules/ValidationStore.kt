package app.player.modules

import app.concurrency.IdGenerator
import app.config.EngineLogicConfig
import app.lornetor.TurnValidationMiddleware
import app.redux.Middleware
import app.redux.Reducer
import app.reducer.createReducer
import game.flow2.SceneChecker
import app.tag.TagGenerator
import game.state.GameState
import logging.Logger2
import org.kodein.di.DI
import org.kodein.di.instance
import reducers.CardPlayReducer
import reducers.CardRemovalReducer

/**
 * The client's validation reducers, each switched on by its flag: with [validateExpectantActions]
 * the card play and card removal reducers, with [validateSceneActiveState] the reducer that checks
 * the scene is active. Its middleware checks the turn of this client's player's moves
 * ([LocalActionFilter]): a move out of turn is dropped and reported to that player.
 */
class ValidationStore(
    di: DI,
    val validateExpectantActions: Boolean,
    val validateSceneActiveState: Boolean,
    val currentPlayerId: String?,
) : LogicModule {

    private val sceneActivationInteractor: SceneChecker by di.instance()
    private val tagProvider: TagGenerator by di.instance()
    private val engineLogicConfig: EngineLogicConfig by di.instance()
    private val logger: Logger2 by di.instance()
    private val idsProvider: IdGenerator by di.instance()

    override val middlewares: List<Middleware<GameState>>
        get() = listOf(
            TurnValidationMiddleware(tagProvider, true, engineLogicConfig, logger, idsProvider)
                .createMoveMiddleware(listOf(LocalActionFilter(false, currentPlayerId)))
        )

    override val filters: List<Reducer<GameState>>
        get() = listOfNotNull(
            if (validateExpectantActions) CardPlayReducer.reducer() else null,
            if (validateExpectantActions) CardRemovalReducer.reducer() else null,
            if (validateSceneActiveState) createReducer(sceneActivationInteractor) else null,
        )
}
