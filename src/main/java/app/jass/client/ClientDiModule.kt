/*
 * Builds the reducer list and the middleware list for one client player's game store by joining
 * the lists of four submodules with reducers and middlewares of its own. Config flags choose which
 * parts are included. Dependencies come lazily from the DI container through delegated properties.
 * Both lists are rebuilt on each read, in a fixed order: common, lifecycle or bot, logger, then
 * player turn, with the standalone middlewares after them.
 */
package app.jass.client

import app.game.middleware.MessageMiddleware
import game.state.GameState
import app.middleware.ClientEventsMiddleware
import app.veltevio.createGameMechanicMiddleware
import app.player.filter.playerFilterMiddleware
import app.player.modules.BotModule
import app.player.modules.FileLoggerModule
import app.player.modules.LogicModule
import app.player.modules.PlayerTurnModule
import app.redux.Middleware
import app.redux.Reducer
import app.dorrivik.enableBotMiddleware
import G7.lastCardMiddleware
import app.store.middleware.createDealerMiddleware
import client.lifecycle.createLifecycleReducer
import app.concurrency.CoroutineLauncher
import app.config2.GameClientConfig
import online.quatavio.ClientEventsObserver
import client.reducer.ClientLifecycleReducer
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import game.messages.MessageFactory
import game.bot.SingleCardChecker
import dealer.CardDeckFactory
import game.mechanics.interactor.GameMechanicLogicInteractor
import scoring.RoundScoring
import app.tag.TagGenerator
import middleware.turn.createTurnMiddleware
import org.kodein.di.DI
import org.kodein.di.instance
import redux.middlewares.player.playerTurnTimeoutMiddleware
import logging.Logger2

/**
 * Each default submodule is built from the same DI container and player id. The bot module gets a
 * list holding only this player, so a caller who passes its own module replaces that scoping.
 */
class ClientDiModule(
    di: DI,
    val currentPlayerId: String,
    val clientCommonStoreContract: GameClientProvider = GameClientProvider(di, false, currentPlayerId),
    val botGameStoreContract: BotModule = BotModule(di, listOf(currentPlayerId)),
    val playerTurnStoreContract: PlayerTurnModule = PlayerTurnModule(
        di,
        localGameMechanicActions = false,
        currentPlayerId = currentPlayerId
    ),
    val fileLoggerStoreContract: FileLoggerModule = FileLoggerModule(di, currentPlayerId),
) : LogicModule {

    /**
     * These delegates resolve from the container only on first access, so a missing binding fails
     * then and not at construction.
     */
    private val messageFactory: MessageFactory by di.instance()
    val pointsInteractor: RoundScoring by di.instance()
    val gameLogicInteractor: GameMechanicLogicInteractor by di.instance()
    private val clientLifecycleReducer: ClientLifecycleReducer by di.instance()
    val logicConfig: EngineLogicConfig by di.instance()
    private val playerTurnTagProvider: TagGenerator by di.instance()
    val botConfig: EngineBotConfig by di.instance()
    private val gameClientConfig: GameClientConfig by di.instance()
    private val asyncProvider: CoroutineLauncher by di.instance()
    val fromClientEventsObserver: ClientEventsObserver by di.instance()
    val lastCardInteractor: SingleCardChecker by di.instance()
    val dealerInteractor: CardDeckFactory by di.instance()
    private val logger: Logger2 by di.instance()

    /**
     * The getter runs on every read. The bot reducers are joined only when the current player
     * auto-steps. For example, with that flag off the list is the common reducers, the lifecycle
     * reducer, the logger reducers, then the player-turn reducers.
     */
    override val filters: List<Reducer<GameState>>
        get() = with(clientCommonStoreContract) {
            filters
        }.plus(
            createLifecycleReducer(clientLifecycleReducer)
        ).plus(
            if (gameClientConfig.isAutoStepCurrentPlayer) {
                botGameStoreContract.filters
            } else {
                emptyList()
            }
        ).plus(
            fileLoggerStoreContract.filters
        ).plus(
            playerTurnStoreContract.filters
        )

    /**
     * Every read calls collectActions, so two reads give lists of distinct middleware objects.
     */
    override val middlewares: List<Middleware<GameState>>
        get() = collectActions()

    private fun collectActions(): List<Middleware<GameState>> {
        // A new MessageMiddleware is made on every call, so repeated calls never share one instance.
        val messageMiddleware = MessageMiddleware(messageFactory, pointsInteractor)

        // The nested lists are flattened in this order, and the fixed middlewares below always
        // come after them.
        return listOf(
            with(clientCommonStoreContract) {
                middlewares
            },
            if (gameClientConfig.isAutoStepCurrentPlayer) {
                // The timeout middleware and the bot enabler are added only together with the bot
                // module's middlewares.
                botGameStoreContract.middlewares + listOf(
                    playerTurnTimeoutMiddleware(asyncProvider),
                    enableBotMiddleware(enableBot = true) { it == currentPlayerId },
                )
            } else {
                emptyList()
            },
            fileLoggerStoreContract.middlewares,
            playerTurnStoreContract.middlewares
        ).flatten().plus(
            listOfNotNull(
                ClientEventsMiddleware.create(asyncProvider, fromClientEventsObserver),
                createTurnMiddleware(playerTurnTagProvider),
                createDealerMiddleware(currentPlayerId, dealerInteractor, playerTurnTagProvider),
                if (logicConfig.supportBackwardActions) {
                    createGameMechanicMiddleware(gameLogicInteractor, logger, logicConfig)
                } else {
                    null
                },
                messageMiddleware.createPlayerMiddleware(currentPlayerId)
            )
        ).let {
            // Last card auto-play: through the bot middleware when the current player auto-steps, directly otherwise
            if (botConfig.autoStepLastCard) {
                // The two flag tests are opposite, so exactly one last-card middleware is appended
                // at the very end. With auto-step on, only the player-filter variant is used.
                it.plus(
                    listOfNotNull(
                        if (gameClientConfig.isAutoStepCurrentPlayer) {
                            // This filter keys on the playerId carried by the value, not on turn
                            // order.
                            playerFilterMiddleware(lastCardInteractor) {
                                it.playerId == currentPlayerId
                            }
                        } else {
                            null
                        },
                        if (gameClientConfig.isAutoStepCurrentPlayer.not()) {
                            lastCardMiddleware(currentPlayerId, lastCardInteractor)
                        } else {
                            null
                        }
                    )
                )
            } else {
                it
            }
        }
    }
}
