package app.player.modules

import app.redux.Middleware
import app.redux.Reducer
import app.reducer.createReducer
import game.flow2.SceneChecker
import game.state.GameState
import org.kodein.di.DI
import org.kodein.di.instance
import reducers.CardPlayReducer
import reducers.CardRemovalReducer

/**
 * The client's validation reducers, each switched on by its flag: with [validateExpectantActions]
 * the card play and card removal reducers, with [validateSceneActiveState] the reducer that checks
 * the scene is active. This module adds reducers only, no middleware.
 */
class ValidationStore(
    di: DI,
    val validateExpectantActions: Boolean,
    val validateSceneActiveState: Boolean,
    val currentPlayerId: String?,
) : LogicModule {

    private val sceneActivationInteractor: SceneChecker by di.instance()

    override val middlewares: List<Middleware<GameState>>
        get() = listOf()

    override val filters: List<Reducer<GameState>>
        get() = listOfNotNull(
            if (validateExpectantActions) CardPlayReducer.reducer() else null,
            if (validateExpectantActions) CardRemovalReducer.reducer() else null,
            if (validateSceneActiveState) createReducer(sceneActivationInteractor) else null,
        )
}
