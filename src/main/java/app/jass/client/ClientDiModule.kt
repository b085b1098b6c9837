package app.jass.client

import app.game.middleware.VelteVio
import app.game.state.GameState
import app.middleware.ClientEventsMiddleware
import app.middleware.GameMechanicMiddleware
import app.middleware.bot.SingleCardPlayerMiddleware
import app.player.modules.BotModule
import app.player.modules.FileLoggerModule
import app.player.modules.LogicModule
import app.player.modules.PlayerTurnModule
import app.redux.Middleware
import app.redux.Reducer
import app.dorrivik.enableBotMiddleware
import app.store.lastcard.lastCardMiddleware
import app.store.middleware.createDealerMiddleware
import client.lifecycle.ClientLifecycleReducers
import com.zenvevan.data.providers.AsyncProvider
import app.config2.GameClientConfig
import games.jass.logic.client.domain.mechanic.online.FromClientEventsObserver
import client.reducer.ClientLifecycleReducer
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import game.messages.MessageFactory
import games.jass.logic.domain.interactors.bot.LastCardInteractor
import games.jass.logic.domain.interactors.dealer.DealerInteractor
import game.mechanics.interactor.GameMechanicLogicInteractor
import games.jass.logic.domain.interactors.points.PointsInteractor
import games.jass.logic.domain.interactors.turn.PlayerTurnTagProvider
import middleware.turn.createTurnMiddleware
import org.kodein.di.DI
import org.kodein.di.instance
import redux.middlewares.player.PlayerTurnTimeoutMiddleware

/**
 * Builds the store's reducers and middlewares for one local player. By default every module is
 * created offline and scoped to currentPlayerId only.
 */
class ClientDiModule(
    di: DI,
    val currentPlayerId: String,
    val clientCommonStoreContract: GameClientProvider = GameClientProvider(di, false, currentPlayerId),
    val botGameStoreContract: BotModule = BotModule(di, listOf(currentPlayerId)),
    val playerTurnStoreContract: PlayerTurnModule = PlayerTurnModule(
        di,
        isOnline = false,
        currentPlayerId = currentPlayerId
    ),
    val fileLoggerStoreContract: FileLoggerModule = FileLoggerModule(di, currentPlayerId),
) : LogicModule {

    /**
     * Kodein property delegates resolve on first access, so a missing binding fails when
     * collectProviders or collectActions first reads it, not at construction.
     */
    private val messageFactory: MessageFactory by di.instance()
    val pointsInteractor: PointsInteractor by di.instance()
    val gameLogicInteractor: GameMechanicLogicInteractor by di.instance()
    private val clientLifecycleReducer: ClientLifecycleReducer by di.instance()
    val logicConfig: EngineLogicConfig by di.instance()
    private val playerTurnTagProvider: PlayerTurnTagProvider by di.instance()
    val botConfig: EngineBotConfig by di.instance()
    private val gameClientConfig: GameClientConfig by di.instance()
    private val asyncProvider: AsyncProvider by di.instance()
    val fromClientEventsObserver: FromClientEventsObserver by di.instance()
    val lastCardInteractor: LastCardInteractor by di.instance()
    val dealerInteractor: DealerInteractor by di.instance()

    /**
     * Lists are joined in this order, so common primary items always come first and player-turn
     * pre-reducers last.
     */
    override fun collectProviders(): List<Reducer<GameState>> {
        return with(clientCommonStoreContract) {
            primaryItems
        }.plus(
            ClientLifecycleReducers.createLifecycleReducer(clientLifecycleReducer)
        ).plus(
            if (gameClientConfig.isAutoStepCurrentPlayer) {
                // Bot pre-middlewares are only needed when the current player is stepped
                // automatically.
                botGameStoreContract.preMiddlewares
            } else {
                emptyList()
            }
        ).plus(
            fileLoggerStoreContract.preMiddlewares
        ).plus(
            playerTurnStoreContract.preReducers()
        )
    }

    override fun collectActions(): List<Middleware<GameState>> {
        // A new VelteVio is made on every call, so repeated calls never share one instance.
        val velteVio = VelteVio(messageFactory, pointsInteractor)

        return listOf(
            with(clientCommonStoreContract) {
                secondaryItems
            },
            if (gameClientConfig.isAutoStepCurrentPlayer) {
                // Bot play for the current player also gets a turn timeout, and the bot is enabled
                // from the start for currentPlayerId only.
                botGameStoreContract.middlewares + listOf(
                    PlayerTurnTimeoutMiddleware.createPlayerTurnTimeoutMiddleware(asyncProvider),
                    enableBotMiddleware(enabledAtStart = true) { it == currentPlayerId },
                )
            } else {
                emptyList()
            },
            fileLoggerStoreContract.middlewares,
            playerTurnStoreContract.middlewares()
        ).flatten().plus(
            listOfNotNull(
                ClientEventsMiddleware.create(asyncProvider, fromClientEventsObserver),
                createTurnMiddleware(playerTurnTagProvider),
                createDealerMiddleware(currentPlayerId, dealerInteractor, playerTurnTagProvider),
                if (logicConfig.isSupportBackwardActions) {
                    // This is added only when backward actions are supported. listOfNotNull drops
                    // the null, so the list stays valid either way.
                    GameMechanicMiddleware.create(gameLogicInteractor)
                } else {
                    null
                },
                velteVio.createPlayerMiddleware(currentPlayerId)
            )
        ).let {
            // Last card auto-play: through the bot middleware when the current player auto-steps, directly otherwise
            if (botConfig.isAutoStepLastCard) {
                it.plus(
                    listOfNotNull(
                        if (gameClientConfig.isAutoStepCurrentPlayer) {
                            // This only auto-plays the last card for the current player's id.
                            SingleCardPlayerMiddleware.create(lastCardInteractor) {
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
