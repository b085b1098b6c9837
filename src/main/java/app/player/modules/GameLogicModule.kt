package app.player.modules

import app.config.EngineLogicConfig
import veltevio.createGameMechanicMiddleware
import game.mechanics.interactor.GameMechanicLogicInteractor
import gamestate.GameState
import di.kodein.DependencyContainer
import injection.instance
import injection.instanceOrNull
import lifecycle.sceneLifecycleMiddleware
import logging.Logger2
import providers.AsyncProvider
import providers.IdsProvider
import reconnection.PlayerConnectionInteractor
import app.redux.Middleware
import app.redux.Reducer
import game.reducer.BoardReducerFactory
import router.SceneRouter
import scenes.SceneFactory
import scenes.SceneValidationInteractor
import table.createSceneRouterMiddleware

/**
 * Wires scene, routing and game-mechanic middleware; turn handling is delegated to
 * playerTurnStoreContract, built by default from the same flags and player id.
 */
class GameLogicModule(
    di: DependencyContainer,
    val currentPlayerId: String?,
    val localGameMechanicActions: Boolean,
    val playerTurnStoreContract: PlayerTurnModule = PlayerTurnModule(di, localGameMechanicActions, currentPlayerId),
) : LogicModule {


    private val logger: Logger2
            by di.instance()

     val sceneFactory: SceneFactory
            by di.instance()

     val sceneRouter: SceneRouter
            by di.instance()

    private val gameLogicInteractor: GameMechanicLogicInteractor
            by di.instance()

     val idsProvider: IdsProvider
            by di.instance()

     val engineLogicConfig: EngineLogicConfig
            by di.instance()

    // Optional binding: resolves to null when no interactor is registered.
    val playerConnectionInteractor: PlayerConnectionInteractor?
            by di.instanceOrNull()

     val sceneValidationInteractor: SceneValidationInteractor
            by di.instance()

    private val asyncProvider: AsyncProvider
            by di.instance()


    /**
     * Recomputed on every access, so each read creates new middleware instances.
     */
    override val middlewares: List<Middleware<GameState>>
        get() {

            val sceneLifecycleMiddleware = sceneLifecycleMiddleware(
                sceneFactory,
                sceneRouter,
                sceneValidationInteractor,
                asyncProvider
            )

            val gameSceneRouterMiddleware = createSceneRouterMiddleware(
                sceneRouter,
                idsProvider,
                playerConnectionInteractor,
                engineLogicConfig,
                logger
            )


            val gameMechanicMiddleware = createGameMechanicMiddleware(
                gameLogicInteractor,
                logger,
                engineLogicConfig
            )

            // Order is kept: scene lifecycle, then routing, then mechanics, with the turn module's
            // middlewares appended last.
            return listOfNotNull(
                sceneLifecycleMiddleware,
                gameSceneRouterMiddleware,
                gameMechanicMiddleware
            ) + playerTurnStoreContract.middlewares
        }


    /**
     * Turn reducers come before the board reducer in the returned list.
     */
    override val filters: List<Reducer<GameState>>
        get() = playerTurnStoreContract.filters + BoardReducerFactory.createBoardReducer()

}
