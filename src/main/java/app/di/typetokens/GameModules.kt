/*
 * Assembles the Kodein dependency-injection modules that wire the card game engine, its bots and
 * JSON serialization. gameEngineModule imports the bot module, which in turn imports the private
 * game-logic module, so a container built from gameEngineModule alone sees all three sets of
 * bindings. jsonModule stands apart and must be imported on its own. Each binding is either a
 * singleton, created on first retrieval and reused for the container's lifetime, or a provider,
 * which builds a fresh object on every retrieval. Constructor arguments are filled by instance(),
 * so the object graph is wired by type when objects are requested, not when modules are declared.
 */
package app.di.typetokens

import app.cards.combinations.CardCombinationFinder
import app.cards.combinations.DefaultCardCombinationFinder
import app.config.DealerConfig
import app.config.EngineBotConfig
import app.config.EngineLogicConfig
import app.model.CombinationFactory
import app.rules.DeckRules
import app.rules.StandardDeckRules
import app.tag.ActionResolver
import app.tag.ActionResolverImpl
import app.tag.TagGenerator
import app.tute.ContractRulesBuilder
import app.tute.LoggerHolder
import app.tute.MoveGenerator
import cardgame.combinations.CombinationEvaluator
import cardgame.combinations.CombinationProvider
import cardgame.combinations.DefaultCombinationEvaluator
import cardgame.combinations.DefaultCombinationProvider
import cardgame.combinations.WinnerCombinationProvider
import cardgame.combinations.WinnerCombinationProviderImpl
import dealer.CardDeckFactory
import dealer.CardDeckFactoryImpl
import dealer.DealerAnalyzer
import dealer.EqualHandsDealer
import dealer.HandDistributor
import dealer.HandDistributorImpl
import dealer.DealerReducer
import dealer.DealerReducerImpl
import game.bot.BotAnswerSource
import game.bot.BotAnswerSourceImpl
import game.bot.BotCardSelector
import game.bot.CardSelectorImpl
import game.bot.SingleCardChecker
import game.flow.NextMoveProvider
import game.flow.NextMoveProviderImpl
import game.history.DefaultTableReducer
import game.history.GameHistoryReducer
import game.history.TableReducer
import game.mechanics.interactor.GameMechanicLogicInteractor
import game.mechanics.interactor.GameMechanicLogicInteractorImpl
import game.messages.DefaultMessageFactory
import game.messages.MessageFactory
import game.reducer.GameReducer
import game.reducer2.CircleReducer
import game.reducer2.PlayerHandReducer
import game.reducer2.PlayerOrderReducer
import game.reducer2.PlayerReducer
import game.reducer2.PlayerTurnMechanicReducer
import game.reducer2.TableSceneReducer
import game.scene.trade.TradeSceneHandler
import gamelogic.GameLogicProvider
import gamelogic.GameLogicProviderImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import kotlinx.serialization.json.Json
import options.PlayerOptionsInteractor
import params.GameParamsProvider
import rules.BribeReducer
import rules.GameStateReducer
import rules2.RuleSelector
import rules2.RuleStrategy
import scenes.DefaultSceneSelector
import scenes.SceneFactory
import scenes.SceneSelector
import scenes.SceneValidationInteractor
import scenes.SceneValidationInteractorImpl
import scoring.DefaultRoundScoring
import scoring.RoundScoring
import kotlinx.serialization.modules.SerializersModule
import serialization.modules.JsonHolder
import serialization.modules.JsonProvider
import serialization.modules.createJson
import teams.TeamResolver
import teams.TeamsLogicProvider
import winners.PointsWinnersProvider
import winners.PointsWinnersProviderImpl

/**
 * Each call builds a new Module holding the three objects passed in. They reach bindGameEngine in
 * a different order from these parameters, which works because each has a distinct type, so keep
 * the order in step if either signature changes.
 */
fun gameEngineModule(
    engineBotConfig: EngineBotConfig,
    engineLogicConfig: EngineLogicConfig,
    dealerConfig: DealerConfig
) = DI.Module("Game engine Module") { bindGameEngine(engineBotConfig, dealerConfig, engineLogicConfig) }

/**
 * No other module here binds Json, so a container that needs Json or JsonProvider must import this
 * module alongside gameEngineModule.
 */
fun jsonModule(
    modules: List<SerializersModule>
) = DI.Module("Json Module") { bindJsonModule(modules) }

/**
 * Can be imported on its own, and it still brings TeamsLogicProvider and GameLogicProvider through
 * its nested import of the game-logic module.
 */
fun botEngineModule() = DI.Module("Bot engine Module") { bindBotEngine() }

private fun gameLogicModule() = DI.Module("Game logic Module") { bindGameLogic() }

/**
 * Kodein rejects importing two modules with the same name. A container that imports
 * gameEngineModule must not also import botEngineModule directly. Each instance()
 * below is resolved from the constructor parameter type when the binding is first retrieved, not
 * when it is declared. So the order of these bind lines does not matter. A type with no binding
 * here or in the imported modules fails with a not-found error only at retrieval time.
 */
private fun DI.Builder.bindGameEngine(
    engineBotConfig: EngineBotConfig,
    dealerConfig: DealerConfig,
    engineLogicConfig: EngineLogicConfig
) {
    import(botEngineModule())
    // The singleton lambdas return the captured references, so every consumer in one container
    // receives the exact config objects given to gameEngineModule.
    bind<EngineBotConfig>() with singleton { engineBotConfig }
    bind<DealerConfig>() with singleton { dealerConfig }
    bind<EngineLogicConfig>() with singleton { engineLogicConfig }
    // A provider, so each consumer gets its own DefaultSceneSelector, and no selector state is
    // shared between them.
    bind<SceneSelector>() with provider { DefaultSceneSelector() }
    // These no-argument singletons exist once per container, so any state they keep is seen by
    // every consumer in that container.
    bind<GameParamsProvider>() with singleton { GameParamsProvider() }
    bind<PlayerOptionsInteractor>() with singleton { PlayerOptionsInteractor() }
    bind<NextMoveProvider>() with provider {
        NextMoveProviderImpl(
            instance(),
            instance(),
            instance()
        )
    }
    bind<WinnerCombinationProvider>() with provider { WinnerCombinationProviderImpl(instance(), instance()) }
    bind<PointsWinnersProvider>() with provider { PointsWinnersProviderImpl() }
    bind<TagGenerator>() with provider { TagGenerator(instance()) }
    // The dependency of a singleton is resolved once, on first retrieval. If that dependency is
    // provider-bound, the factory keeps the one instance it got then instead of receiving a fresh
    // one per use.
    bind<MessageFactory>() with singleton {
        DefaultMessageFactory(instance())
    }
    bind<SingleCardChecker>() with provider { SingleCardChecker(instance()) }
    bind<GameMechanicLogicInteractor>() with provider {
        GameMechanicLogicInteractorImpl(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
        )
    }
    bind<CardDeckFactory>() with singleton {
        CardDeckFactoryImpl(
            instance(),
            instance(),
            instance()
        )
    }
    bind<SceneValidationInteractor>() with singleton {
        SceneValidationInteractorImpl(
            instance()
        )
    }
    // The second argument is a literal, not a container lookup, so it is the same in every
    // container built from this module and can only be changed here.
    bind<DealerReducer>() with singleton {
        DealerReducerImpl(
            instance(),
            true
        )
    }
    bind<ActionResolver>() with singleton {
        ActionResolverImpl(
            instance(), instance()
        )
    }
    bind<HandDistributor>() with singleton {
        HandDistributorImpl(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
        )
    }
    bind<CombinationEvaluator>() with singleton { DefaultCombinationEvaluator(instance(), instance(), instance()) }
    // Only the EqualHandsDealer type is registered, so asking the container for DealerAnalyzer
    // itself finds no binding in these modules.
    bind<EqualHandsDealer>() with singleton { DealerAnalyzer(instance(), instance(), instance(), instance(), instance()) }
    bind<RoundScoring>() with singleton {
        DefaultRoundScoring(
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    // Each retrieval resolves all eleven dependencies. Singleton-bound ones come back as the
    // shared instances, and provider-bound ones are built anew for this SceneFactory.
    bind<SceneFactory>() with provider {
        SceneFactory(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    // A provider, so every TableSceneReducer gets its own set of provider-bound collaborators.
    bind<TableSceneReducer>() with provider {
        TableSceneReducer(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    bind<TradeSceneHandler>() with provider { TradeSceneHandler() }
    bind<GameHistoryReducer>() with provider {
        GameHistoryReducer(
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    bind<TableReducer>() with provider { DefaultTableReducer(instance(), instance()) }
    bind<PlayerTurnMechanicReducer>() with provider {
        PlayerTurnMechanicReducer(
            instance(),
            instance(),
            instance()
        )
    }
    bind<PlayerHandReducer>() with provider {
        PlayerHandReducer(
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    bind<PlayerReducer>() with provider { PlayerReducer(instance()) }
    bind<PlayerOrderReducer>() with provider { PlayerOrderReducer() }
    bind<GameStateReducer>() with provider {
        GameStateReducer(
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    bind<CircleReducer>() with provider {
        CircleReducer(
            instance(),
            instance()
        )
    }
    bind<BribeReducer>() with provider {
        BribeReducer(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    // Retrieving GameReducer rebuilds the whole chain of provider-bound reducers beneath it, such
    // as BribeReducer or GameStateReducer if they are among its parameters. The cost of one
    // retrieval therefore grows with the depth of that chain.
    bind<GameReducer>() with provider {
        GameReducer(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
}

/**
 * gameLogicModule is private and is reachable only through this import. Any container needing
 * TeamsLogicProvider or GameLogicProvider must import botEngineModule, directly or via
 * gameEngineModule. The points logic is RoundScoring, bound in gameEngineModule.
 */
private fun DI.Builder.bindBotEngine() {
    import(gameLogicModule())
    // Every binding in this function is a provider, so bot collaborators are rebuilt on each
    // retrieval. A type bound both here and in bindGameEngine would make the container fail when
    // it is built, since Kodein rejects duplicate bindings unless overriding is explicitly
    // allowed.
    bind<CombinationFactory>() with provider { CombinationFactory(instance()) }
    bind<CardCombinationFinder>() with provider { DefaultCardCombinationFinder() }
    bind<CombinationProvider>() with provider {
        DefaultCombinationProvider(
            instance(),
            instance(),
            instance()
        )
    }
    bind<DeckRules>() with provider { StandardDeckRules() }
    bind<ContractRulesBuilder>() with provider { ContractRulesBuilder(instance()) }
    bind<MoveGenerator>() with provider { MoveGenerator(instance()) }
    bind<LoggerHolder>() with provider { LoggerHolder(instance()) }
    // Consumers ask for RuleStrategy and receive a RuleSelector with five dependencies resolved by
    // type at that moment.
    bind<RuleStrategy>() with provider {
        RuleSelector(instance(), instance(), instance(), instance(), instance())
    }
    bind<BotCardSelector>() with provider { CardSelectorImpl(instance(), instance(), instance(), instance(), instance()) }
    // BotAnswerSourceImpl pulls its five dependencies from this module, the game-logic module or
    // whatever container imports it. A missing one surfaces only when a BotAnswerSource is first
    // requested.
    bind<BotAnswerSource>() with provider { BotAnswerSourceImpl(instance(), instance(), instance(), instance(), instance()) }
}

/**
 * Both bindings are no-argument providers, so they need nothing from other modules and can never
 * fail on a missing dependency.
 */
private fun DI.Builder.bindGameLogic() {
    bind<TeamsLogicProvider>() with provider {
        TeamResolver()
    }
    bind<GameLogicProvider>() with provider {
        GameLogicProviderImpl()
    }
}

private fun DI.Builder.bindJsonModule(modules: List<SerializersModule>) {
    // createJson runs once per container, at first retrieval, using the list of serializer modules
    // captured when jsonModule was called.
    bind<Json>() with singleton { createJson(modules) }
    // Each JsonHolder is a new wrapper, but all of them wrap the single Json singleton from the
    // line above.
    bind<JsonProvider>() with provider { JsonHolder(instance()) }
}
