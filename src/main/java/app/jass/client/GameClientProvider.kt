/*
 * Builds the reducer and middleware lists for a client-side game store over GameState, as a
 * LogicModule. Collaborators come from the Kodein container through lazy delegates, so each is
 * resolved only when a getter first uses it. Both lists are rebuilt on every read of filters or
 * middlewares. In each list the validation store's entries come first, then this class's own
 * entries, then the timer module's entries last. Flags in GameClientConfig decide which optional
 * entries appear, while localGameMechanicActions only feeds the default validation store.
 */
package app.jass.client

import app.buffer.createMiddlewares
import app.buffer2.BufferGate
import app.config2.GameClientConfig
import app.concurrency.CoroutineLauncher
import app.extrastate.ExtraStateProvider
import app.game.middleware.createTimerResetMiddleware
import app.game.middleware.createTimerScheduleMiddleware
import app.items.NoOpItemsFactory
import app.middleware.createCardValidatorMiddleware
import app.middleware.createClientMessageMiddleware
import app.middleware.createCurrentPlayerMiddleware
import app.middleware.createExpectantsMiddleware
import app.player.modules.JobsModule
import app.player.modules.LogicModule
import app.player.modules.ValidationStore
import app.reducer.createReducer
import app.redux.Middleware
import app.redux.Reducer
import app.dorrivik.gameHistoryMiddleware
import game.state.GameState
import app.tag.TagGenerator
import app.log.LogEntryFactory
import app.state.ConfirmAction
import client.reducer.ClientLifecycleReducer
import client.reducer.CombinationResolver
import client.reducer.createClearReducer
import client.reducer.createCombinationsReducer
import client.reducer.createDiscardReducer
import client.reducer.createHandReducer
import client.reducer.createReducer
import client.reducer.createRevealReducer
import client.reducer.createSceneReducer
import cardgame.combinations.CombinationProvider
import org.kodein.di.DI
import org.kodein.di.instance
import game.flow2.CardValidator
import game.flow2.GameSession
import game.flow2.SceneChecker
import game.messages.MessageFactory
import middleware.turn.createCombinationMiddleware
import middleware.turn.createConfigMiddleware
import logging.Logger
import reducers.CardPlayReducer
import reducers.CardRemovalReducer
import scenes.SceneSelector

/**
 * di is a plain constructor parameter, not a field; it stays reachable because the default
 * arguments and the delegate initializers below capture it. The default ValidationStore always
 * turns off expectant-action checking and checks scene active state only when
 * localGameMechanicActions is true.
 */
class GameClientProvider(
    di: DI,
    private val localGameMechanicActions: Boolean,
    val currentPlayerId: String,
    val validationStore: ValidationStore = ValidationStore(di, validateExpectantActions = false, validateSceneActiveState = localGameMechanicActions, currentPlayerId = currentPlayerId),
    val timersStore: JobsModule = JobsModule(di),
) : LogicModule {
    /**
     * Shared by the card-validator middleware and the client-message middleware.
     */
    private val messageFactory by di.instance<MessageFactory>()
    private val sceneActivationInteractor by di.instance<SceneChecker>()

    /**
     * Typed on GameState; the middlewares it yields are appended after this class's fixed chain.
     */
    private val bufferInteractor by di.instance<BufferGate<GameState>>()
    private val combinationProvider by di.instance<CombinationProvider>()
    private val playerTurnTagProvider by di.instance<TagGenerator>()
    /**
     * The same validator instance goes to both card-related middlewares, so they judge moves by
     * one rule set.
     */
    private val cardValidatorInteractor by di.instance<CardValidator>()
    private val clientLifecycleReducer by di.instance<ClientLifecycleReducer>()
    private val clientCombinationsReducer by di.instance<CombinationResolver>()
    /**
     * Used only by the game-history middleware, together with the session below.
     */
    private val asyncProvider by di.instance<CoroutineLauncher>()
    private val gameClientConfig by di.instance<GameClientConfig>()
    private val logger by di.instance<Logger>()
    private val scenePositionProvider by di.instance<SceneSelector>()
    private val clientGameHistoryInteractor by di.instance<GameSession>()

    /**
     * listOfNotNull drops the null slots of disabled flags; with validateExpectantActions and
     * validateSceneActiveState both false, the inner list keeps 8 of its 11 entries. These flags
     * are read from GameClientConfig, not from validationStore, so they can differ from the flags
     * the store was built with. The two createReducer calls are separate overloads picked by their
     * argument types.
     */
    override val filters: List<Reducer<GameState>>
        get() = validationStore.filters + listOfNotNull(
            if (gameClientConfig.validateExpectantActions) CardPlayReducer.reducer() else null,
            if (gameClientConfig.validateExpectantActions) CardRemovalReducer.reducer() else null,
            ConfirmAction.createReducer(),
            createDiscardReducer(),
            if (gameClientConfig.validateSceneActiveState) createReducer(sceneActivationInteractor) else null,
            createRevealReducer(logger),
            createHandReducer(logger),
            createReducer(currentPlayerId, clientLifecycleReducer),
            createClearReducer(),
            createSceneReducer(logger, clientLifecycleReducer),
            createCombinationsReducer(clientCombinationsReducer),
        ) + timersStore.filters

    /**
     * The result follows concatenation order: validation middlewares, then current-player and
     * expectant tracking, then the message, history, timer and logging chain, then buffer and
     * extra-state middlewares, with timer module middlewares last. The card validator is included
     * only when validateCardOnMove is set.
     */
    override val middlewares: List<Middleware<GameState>>
        get() = validationStore.middlewares +

            listOfNotNull(
                createCurrentPlayerMiddleware(currentPlayerId, logger),
                createExpectantsMiddleware(logger),
            ) +

            listOfNotNull(
                if (gameClientConfig.validateCardOnMove) createCardValidatorMiddleware(cardValidatorInteractor, messageFactory, logger) else null,
                createClientMessageMiddleware(cardValidatorInteractor, messageFactory, logger),
                createCombinationMiddleware(combinationProvider, playerTurnTagProvider),
                gameHistoryMiddleware(asyncProvider, clientGameHistoryInteractor),
                createConfigMiddleware(gameClientConfig),
                createTimerScheduleMiddleware(),
                NoOpItemsFactory.createMiddleware(),
                createTimerResetMiddleware(),
                LogEntryFactory.createMiddleware(scenePositionProvider),
            ) + createMiddlewares(bufferInteractor) +
            ExtraStateProvider.createMiddlewares() +
            timersStore.middlewares
}
