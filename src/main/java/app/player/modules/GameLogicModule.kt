/*
 * Assembles the gameplay store pieces. Injected services are wired into three middlewares: scene
 * lifecycle, scene routing and game mechanics. The player-turn module's reducers are then combined
 * with a board reducer. Both lists come from getters, so every read builds new middleware and
 * reducer objects around the same injected instances. The nested PlayerTurnModule defaults to one
 * built from the same container and flags, so turn handling shares this module's currentPlayerId
 * and localGameMechanicActions.
 */
package app.player.modules

import app.config.EngineLogicConfig
import app.veltevio.createGameMechanicMiddleware
import game.mechanics.interactor.GameMechanicLogicInteractor
import game.state.GameState
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import app.scene.middleware.sceneLifecycleMiddleware
import logging.Logger2
import app.concurrency.CoroutineLauncher
import app.concurrency.IdGenerator
import interactor.PlayerConnectionInteractor
import app.redux.Middleware
import app.redux.Reducer
import game.reducer.createBoardReducer
import game.flow.NextMoveProvider
import scenes.SceneFactory
import scenes.SceneValidationInteractor
import app.table.sceneRouterMiddleware

/**
 * The default playerTurnStoreContract receives localGameMechanicActions before currentPlayerId,
 * matching PlayerTurnModule's parameter order rather than this constructor's.
 */
class GameLogicModule(
    di: DI,
    val currentPlayerId: String?,
    val localGameMechanicActions: Boolean,
    val playerTurnStoreContract: PlayerTurnModule = PlayerTurnModule(di, localGameMechanicActions, currentPlayerId),
) : LogicModule {


    private val logger: Logger2
            by di.instance()

     val sceneFactory: SceneFactory
            by di.instance()

     val sceneRouter: NextMoveProvider
            by di.instance()

    private val gameLogicInteractor: GameMechanicLogicInteractor
            by di.instance()

     val idsProvider: IdGenerator
            by di.instance()

     val engineLogicConfig: EngineLogicConfig
            by di.instance()

    // Optional binding: resolves to null when no interactor is registered.
    val playerConnectionInteractor: PlayerConnectionInteractor?
            by di.instanceOrNull()

     val sceneValidationInteractor: SceneValidationInteractor
            by di.instance()

    private val asyncProvider: CoroutineLauncher
            by di.instance()


    override val middlewares: List<Middleware<GameState>>
        get() {

            val sceneLifecycleMiddleware = sceneLifecycleMiddleware(
                sceneFactory,
                sceneRouter,
                sceneValidationInteractor,
                asyncProvider
            )

            val gameSceneRouterMiddleware = sceneRouterMiddleware(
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

            // The three middlewares built here come first, and the player-turn middlewares are
            // appended after them. The default PlayerTurnModule adds none because its list is
            // empty.
            return listOfNotNull(
                sceneLifecycleMiddleware,
                gameSceneRouterMiddleware,
                gameMechanicMiddleware
            ) + playerTurnStoreContract.middlewares
        }


    /**
     * Player-turn reducers come first and the board reducer is appended last. A new board reducer
     * is created on each read.
     */
    override val filters: List<Reducer<GameState>>
        get() = playerTurnStoreContract.filters + createBoardReducer()

}
