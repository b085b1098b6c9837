/*
 * Wires the client game's dependency graph with Kodein: engine reducers, resolver, validator and
 * scene checker as container-wide singletons, scene contracts as per-lookup providers, a buffer
 * gate built from fixed plus caller-supplied use cases, and a mechanic module chosen by game type.
 * clientGameModule is the entry point; it binds the two configs, imports the engine logic, dealer,
 * engine and scenes modules, then imports the mechanic module for the configured game type. Each
 * mechanic module binds GameClient as a singleton BaseGameMechanic and points GameStateStore,
 * GameMechanic and GameContext at singletons through delegating providers, so those lookups share
 * one store and one mechanic per container.
 */
package app.di

import app.buffer2.BufferGate
import app.buffer2.BufferGateImpl
import app.buffer2.BufferUseCase
import app.buffer3.CheckSceneBufferUseCase
import app.buffer3.NextPlayerTurnBufferUseCase
import app.buffer3.PassErrorActionBufferUseCase
import app.buffer3.PassIgnoreBufferActionUseCase
import app.buffer3.PassTerminatedActionBufferUseCase
import app.buffer3.WaitPlayerAnswerBufferUseCase
import app.buffer3.WaitUntilExpectantFinishedBufferUseCase
import app.buffer3.WaitWhenSceneIsActiveBufferUseCase
import app.config2.ClientConfig
import app.config2.GameClientConfig
import app.config2.GameType
import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import client.reducer.ClientGameReducer
import client.reducer.ClientLifecycleReducer
import client.reducer.CombinationResolver
import client.reducer.DefaultCombinationResolver
import app.game.store.GameContext
import game.flow2.DefaultCardValidator
import game.flow2.CardValidator
import game.flow2.SceneChecker
import app.game.mechanic.BaseGameMechanic
import app.game.mechanic.GameMechanic
import game.reducer2.GameReducer
import game.reducer2.PlayerOrderReducer
import app.game.store.GameStateStore
import game.view.PlayerViewBuilder
import app.logic.engineLogicModule
import modules.engineDealerModule
import app.jass.client.ClientDiModule
import app.jass.client.TableFeatureProvider
import app.player.modules.LogicModule
import game.state.GameState
import games.jass.client.GameClient
import scoring.RoundScoring
import logging.Logger2
import online.quatavio.OnlineGameMechanic
import online.quatavio.OnlineGameMechanicImpl
import app.redux.Middleware
import app.redux.Reducer
import app.scene.CalcPointsScene
import app.scene.CalcPointsSceneImpl
import app.scene.CalcPointsSceneState
import app.scene.CardPlayContract
import app.scene.ChatScene
import app.scene.ChatSceneImpl
import app.scene.ChoosePartnerSceneImpl
import app.scene.ClientProvider
import app.scene.ExpectantContract
import app.scene.FullSceneContract
import app.scene.PartnerChoiceView
import app.scene.PartnerSceneActivity
import app.scene.PlayersSceneContract
import app.scene.SceneActionsContract
import app.scene.SceneFacade
import app.scene.TableSceneContract
import app.scene.TableSceneImpl
import app.scene.TradeAndActionsContract
import app.scene.TradeSceneContract
import app.players.GameClientHolder
import app.players.PlayersSceneContractImpl
import app.players.SceneActionsContractImpl
import app.scene.TablePlayersFacade
import app.scene.simple.ExpectantContractImpl
import scene.table.EarnPointsSceneContractImpl
import scene.table.TableSceneContractImpl
import scene.table.TradeSceneContractImpl
import jass.mechanic.single.SingleGameMechanic
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * Built once as a top-level value, so every container that imports it gets the same binding set;
 * its five bindings are singletons, one instance per container, created on first retrieval.
 */
val engineModule: DI.Module = DI.Module(
    name = "Client Game engine module",
    allowSilentOverride = false
) {
    coreEngineBindings()
}

/**
 * Scene bindings are all providers, so every lookup of a scene contract constructs a fresh object
 * together with fresh provider-bound dependencies, while the engine singletons it pulls in stay
 * shared.
 */
val scenesModule: DI.Module = DI.Module(
    name = "Client scenes module",
    allowSilentOverride = false
) {
    sceneBindings()
}

/**
 * With the default empty list the gate gets only the seven built-in use cases; the online mechanic
 * module passes one extra NextPlayerTurnBufferUseCase, giving eight.
 */
fun bufferModule(
    externalBufferUseCases: List<BufferUseCase> = emptyList()
): DI.Module = DI.Module(
    name = "Client buffer Module",
    allowSilentOverride = false
) {
    bufferBindings(externalBufferUseCases)
}

private fun DI.Builder.bufferBindings(
    externalBufferUseCases: List<BufferUseCase>
) {
    // One BufferGate per container; createBufferService runs on first retrieval and receives the
    // binding scope so it can resolve the gate's second constructor argument.
    bind<BufferGate<GameState>>() with singleton { createBufferService(externalBufferUseCases, this) }
}

private fun createBufferService(
    externalBufferUseCases: List<BufferUseCase>,
    scope: NoArgBindingDI<Any>
): BufferGateImpl {
    // Built-in use cases come first and keep this order; external ones are appended after them by
    // the list concatenation below, so a caller can add use cases but cannot reorder or remove
    // these.
    val defaultUseCases: List<BufferUseCase> = listOf(
        CheckSceneBufferUseCase(),
        WaitWhenSceneIsActiveBufferUseCase(),
        WaitUntilExpectantFinishedBufferUseCase(),
        PassIgnoreBufferActionUseCase(),
        PassErrorActionBufferUseCase(),
        PassTerminatedActionBufferUseCase(),
        WaitPlayerAnswerBufferUseCase()
    )

    // The second argument is looked up in the container by the type BufferGateImpl's constructor
    // expects, which Kotlin infers at this call.
    return BufferGateImpl(
        defaultUseCases + externalBufferUseCases,
        scope.instance(),
    )
}

private fun DI.Builder.coreEngineBindings() {
    // Because each engine binding is a singleton, the reducers, resolver, validator and scene
    // checker are shared by every scene and mechanic in the same container.
    bind<ClientLifecycleReducer>() with singleton { createEngineStore(this) }

    bind<CombinationResolver>() with singleton { createEngineBot(this) }

    bind<GameReducer>() with singleton { createGameEngine(this) }

    bind<CardValidator>() with singleton { createSimpleService(this) }

    bind<SceneChecker>() with singleton { createAdapter(this) }
}

private fun createEngineStore(scope: NoArgBindingDI<Any>): ClientLifecycleReducer = ClientLifecycleReducer(
    scope.instance()
)

/**
 * Ignores scope: the resolver is built without any dependencies.
 */
private fun createEngineBot(scope: NoArgBindingDI<Any>): DefaultCombinationResolver = DefaultCombinationResolver()

/**
 * Each of the six arguments is looked up by the type of the matching ClientGameReducer constructor
 * parameter, resolved left to right; a missing binding for any of them fails at the first
 * retrieval of GameReducer, not when the module is declared.
 */
private fun createGameEngine(scope: NoArgBindingDI<Any>): ClientGameReducer = ClientGameReducer(
    scope.instance(),
    scope.instance(),
    scope.instance(),
    scope.instance(),
    scope.instance(),
    scope.instance()
)

private fun createSimpleService(scope: NoArgBindingDI<Any>): DefaultCardValidator = DefaultCardValidator(
    scope.instance(),
    scope.instance()
)

private fun createAdapter(scope: NoArgBindingDI<Any>): SceneChecker = SceneChecker()

private fun DI.Builder.sceneBindings() {
    // A provider calls its factory on every retrieval, so two lookups of the same contract return
    // two separate objects; state they hold is shared only through singletons they depend on.
    bind<PlayerViewBuilder>() with provider { providePlayerViewBuilder(this) }
    bind<TableSceneContract>() with provider { provideTableScene(this) }
    bind<TradeSceneContract>() with provider { provideTradeScene(this) }
    bind<CardPlayContract>() with provider { provideCardPlay(this) }
    bind<ExpectantContract>() with provider { provideExpectant(this) }
    bind<PlayersSceneContract>() with provider { providePlayersScene(this) }
    bind<TradeAndActionsContract>() with provider { provideTradeAndActions(this) }
    // The same factory backs PartnerSceneActivity below, but as providers the two lookups give
    // distinct SceneActionsContractImpl objects.
    bind<SceneActionsContract>() with provider { provideSceneActions(this) }
    // The scene actions also tell whether the controls are active.
    bind<PartnerSceneActivity>() with provider { provideSceneActions(this) }
    bind<FullSceneContract>() with provider { provideFullScene(this) }
    bind<ChatScene>() with provider { provideChatScene(this) }
    bind<PartnerChoiceView>() with provider { providePartnerScene(this) }
    // CalcPointsSceneState below uses the same factory, so a component asking for the state gets
    // its own CalcPointsSceneImpl, not the one bound here.
    bind<CalcPointsScene>() with provider { provideCalcPointsScene(this) }
    // The full scene reads the points scene's controls state.
    bind<CalcPointsSceneState>() with provider { provideCalcPointsScene(this) }
    bind<SceneFacade>() with provider { provideSceneFacade(this) }
    bind<ClientProvider>() with provider { provideClientProvider(this) }
}

private fun providePlayerViewBuilder(scope: NoArgBindingDI<Any>): PlayerViewBuilder = PlayerViewBuilder(
    scope.instance(),
    scope.instance(),
    scope.instance()
)

private fun provideTableScene(scope: NoArgBindingDI<Any>): TableSceneContractImpl =
    TableSceneContractImpl(scope.instance(), scope.instance(), scope.instance())

private fun provideTradeScene(scope: NoArgBindingDI<Any>): TradeSceneContractImpl =
    TradeSceneContractImpl(scope.instance(), scope.instance(), scope.instance())

private fun provideCardPlay(scope: NoArgBindingDI<Any>): EarnPointsSceneContractImpl =
    EarnPointsSceneContractImpl(scope.instance(), scope.instance())

private fun provideExpectant(scope: NoArgBindingDI<Any>): ExpectantContractImpl =
    ExpectantContractImpl(scope.instance())

private fun providePlayersScene(scope: NoArgBindingDI<Any>): PlayersSceneContractImpl = PlayersSceneContractImpl(
    scope.instance()
)

/**
 * The table players facade stands for the trade, expectant and scene-action contracts at once.
 * TablePlayersFacade has no binding of its own, so each lookup builds a new one.
 */
private fun provideTradeAndActions(scope: NoArgBindingDI<Any>): TablePlayersFacade = TablePlayersFacade(
    scope.instance(), scope.instance(), scope.instance(), scope.instance(), scope.instance(), scope.instance()
)

/**
 * Serves both the SceneActionsContract and PartnerSceneActivity bindings, so the returned type has
 * to implement both interfaces for those typed bindings to compile.
 */
private fun provideSceneActions(scope: NoArgBindingDI<Any>): SceneActionsContractImpl = SceneActionsContractImpl(
    scope.instance()
)

// Dependencies are resolved in a fixed order, then passed in constructor order
private fun provideFullScene(scope: NoArgBindingDI<Any>): TableSceneImpl {
    // TradeSceneContract, CardPlayContract, ExpectantContract and TableSceneContract are
    // providers, so each of these four lookups builds a new object held only by this
    // TableSceneImpl.
    val tradeScene: TradeSceneContract = scope.instance()
    val cardPlay: CardPlayContract = scope.instance()
    val expectant: ExpectantContract = scope.instance()
    val tableScene: TableSceneContract = scope.instance()
    // The other arguments are resolved inline from their parameter types, after the four named
    // lookups above.
    return TableSceneImpl(
        scope.instance(),
        expectant,
        scope.instance(),
        tableScene,
        scope.instance(),
        scope.instance(),
        scope.instance(),
        tradeScene,
        cardPlay
    )
}

private fun provideChatScene(scope: NoArgBindingDI<Any>): ChatSceneImpl =
    ChatSceneImpl(scope.instance())

private fun providePartnerScene(scope: NoArgBindingDI<Any>): ChoosePartnerSceneImpl = ChoosePartnerSceneImpl(
    scope.instance(), scope.instance(), scope.instance(), scope.instance(), scope.instance(), scope.instance()
)

/**
 * Backs both CalcPointsScene and CalcPointsSceneState, so CalcPointsSceneImpl has to implement
 * both; its six arguments are resolved by constructor parameter type.
 */
private fun provideCalcPointsScene(scope: NoArgBindingDI<Any>): CalcPointsSceneImpl = CalcPointsSceneImpl(
    scope.instance(), scope.instance(), scope.instance(), scope.instance(), scope.instance(), scope.instance()
)

/**
 * Each provider lookup below also builds its own nested scenes, so this facade and the full scene
 * do not share card play or expectant instances.
 */
private fun provideSceneFacade(scope: NoArgBindingDI<Any>): SceneFacade {
    // The named locals are resolved first, in this order; SceneFacade's first argument is resolved
    // last, inline, by its parameter type when the constructor call is evaluated.
    val playersScene: PlayersSceneContract = scope.instance()
    val sceneActions: SceneActionsContract = scope.instance()
    val expectant: ExpectantContract = scope.instance()
    val cardPlay: CardPlayContract = scope.instance()
    val tableScene: TableSceneContract = scope.instance()
    return SceneFacade(scope.instance(), sceneActions, playersScene, expectant, cardPlay, tableScene)
}

private fun provideClientProvider(scope: NoArgBindingDI<Any>): GameClientHolder =
    GameClientHolder(scope.instance())

/**
 * The current player id is used twice: wrapped in a one-element list for the extra buffer use
 * case, and passed directly to ClientDiModule and OnlineGameMechanicImpl.
 */
fun onlineGameMechanicModule(
    currentPlayerId: String,
    externalReducers: List<Reducer<GameState>>,
    externalMiddlewares: List<Middleware<GameState>>
): DI.Module = DI.Module(
    name = "Online game mechanic module",
    allowSilentOverride = false
) {
    import(bufferModule(listOf(NextPlayerTurnBufferUseCase(listOf(currentPlayerId)))))

    // The mechanic is the game's context.
    bind<GameContext>() with provider { instance<GameMechanic>() }

    // The store's reducers and middlewares of a client whose game runs on the server.
    bind<LogicModule>() with singleton { ClientDiModule(di, currentPlayerId) }

    // The store: a base mechanic over its own GameClientImpl, built from the LogicModule above.
    bind<GameClient>() with singleton {
        // Receives the container itself, a fixed label, one resolved dependency and the caller's
        // reducers and middlewares; as a singleton, this one store is returned for GameClient for
        // the container's whole life.
        BaseGameMechanic(
            di,
            "Server game",
            instance(),
            externalReducers = externalReducers,
            externalMiddlewares = externalMiddlewares
        )
    }

    // This is a provider over the GameClient singleton, so every GameStateStore lookup returns
    // that same store and never a second one.
    bind<GameStateStore>() with provider { instance<GameClient>() }

    // Named locals are resolved first; the unnamed instance() arguments follow as Kotlin evaluates
    // the argument list left to right. PlayersSceneContract is a provider, so the mechanic holds
    // its own PlayersSceneContractImpl, separate from those inside the scenes, while GameClient is
    // the shared singleton store.
    bind<OnlineGameMechanic>() with singleton {
        val logger: Logger2 = instance()
        val gameClient: GameClient = instance()
        val clientConfig: ClientConfig = instance()
        val playersScene: PlayersSceneContract = instance()
        OnlineGameMechanicImpl(
            currentPlayerId,
            instance(),
            logger,
            gameClient,
            clientConfig,
            playersScene,
            instance(),
            instance(),
            instance()
        )
    }

    // The GameMechanic lookup always yields the single OnlineGameMechanic instance, because the
    // provider only delegates to that singleton.
    bind<GameMechanic>() with provider { instance<OnlineGameMechanic>() }
}

/**
 * Same shape as the online module, but the buffer gate gets only the built-in use cases and the
 * store's LogicModule is a TableFeatureProvider.
 */
fun singleGameMechanicModule(
    currentPlayerId: String,
    externalReducers: List<Reducer<GameState>>,
    externalMiddlewares: List<Middleware<GameState>>
): DI.Module = DI.Module(
    name = "Single game mechanic module",
    allowSilentOverride = false
) {
    import(bufferModule())

    // GameContext reaches SingleGameMechanic through two delegating providers, so it is that same
    // singleton; Kodein resolves the GameMechanic binding at retrieval time, so declaring it
    // further down works.
    bind<GameContext>() with provider { instance<GameMechanic>() }

    // The store's reducers and middlewares of a game played here: mechanics, bots and saving.
    bind<LogicModule>() with singleton { TableFeatureProvider(di, currentPlayerId) }

    // Built exactly as in the online module except for the label string.
    bind<GameClient>() with singleton {
        BaseGameMechanic(
            di,
            "Single game",
            instance(),
            externalReducers = externalReducers,
            externalMiddlewares = externalMiddlewares
        )
    }

    // Delegates to the GameClient singleton as in the online module, so GameStateStore and
    // GameClient are one object here too.
    bind<GameStateStore>() with provider { instance<GameClient>() }

    // PlayerOrderReducer and RoundScoring must be bound somewhere in the container or the first
    // retrieval of SingleGameMechanic fails; the three unnamed arguments are resolved after the
    // named locals, left to right.
    bind<SingleGameMechanic>() with singleton {
        val gameClient: GameClient = instance()
        val clientConfig: ClientConfig = instance()
        val playersScene: PlayersSceneContract = instance()
        val playerOrder: PlayerOrderReducer = instance()
        val roundScoring: RoundScoring = instance()
        SingleGameMechanic(
            currentPlayerId,
            instance(),
            instance(),
            instance(),
            gameClient,
            clientConfig,
            playersScene,
            playerOrder,
            roundScoring
        )
    }

    // The GameMechanic lookup always yields the single SingleGameMechanic instance, because the
    // provider only delegates to that singleton.
    bind<GameMechanic>() with provider { instance<SingleGameMechanic>() }
}

/**
 * externalReducers and externalMiddlewares default to empty lists and are passed unchanged to the
 * chosen mechanic module and on to BaseGameMechanic.
 */
fun clientGameModule(
    currentPlayerId: String,
    clientConfig: ClientConfig,
    gameClientConfig: GameClientConfig,
    engineLogicConfig: EngineLogicConfig,
    engineBotConfig: EngineBotConfig,
    dealerConfig: DealerConfig,
    externalReducers: List<Reducer<GameState>> = emptyList(),
    externalMiddlewares: List<Middleware<GameState>> = emptyList()
): DI.Module = DI.Module(
    name = "Client Game DI module",
    allowSilentOverride = false
) {
    // Singletons over the passed objects, so every lookup returns the very instance given to this
    // function.
    bind<ClientConfig>() with singleton { clientConfig }
    // With allowSilentOverride false, a type bound here and again in any imported module without
    // an explicit override makes building the container throw.
    bind<GameClientConfig>() with singleton { gameClientConfig }

    import(engineLogicModule(engineBotConfig, engineLogicConfig, dealerConfig))
    import(engineDealerModule())
    import(engineModule)
    import(scenesModule)

    // Because this when is used as an expression, it must cover every GameType, and adding a new
    // type fails compilation until a branch is added. The gameType picks exactly one mechanic
    // module, which brings in its own buffer module, GameContext, store and GameMechanic.
    val mechanicModule: DI.Module = when (clientConfig.gameType) {
        // Single play imports bufferModule() with no extra use cases and serves SingleGameMechanic
        // as the GameMechanic.
        GameType.SINGLE -> singleGameMechanicModule(currentPlayerId, externalReducers, externalMiddlewares)
        // Server play adds NextPlayerTurnBufferUseCase for the current player and serves
        // OnlineGameMechanicImpl as the GameMechanic.
        GameType.SERVER -> onlineGameMechanicModule(currentPlayerId, externalReducers, externalMiddlewares)
        GameType.P2P_PARTICIPANT -> TODO()
        GameType.P2P_HOST -> TODO()
        GameType.TUTORIAL -> TODO()
    }
    import(mechanicModule)
}
