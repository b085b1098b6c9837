/*
 * Declares the Kodein modules that containers are built from: the engine factory with the
 * top-level subscriptions, and the modules for jobs, the client plug-in codecs with
 * EngineController, and the scene services with their router. Every binding is a singleton, so a
 * container creates each service once, on first request, and returns that same instance
 * afterwards. Each instance() call resolves its argument by type from the container that imports
 * the module, so the order of bindings inside a module does not matter. The constructors decide
 * which types each argument needs.
 */
package game.modules

import app.bridge.GameEngineFactoryService
import app.bridge.LeagueRatingSerializer
import app.bridge.LeagueSceneRouter
import app.bridge.MechanicService
import app.chat.scene.ChatSceneService
import app.chat.scene.ChoosePartnerSceneService
import app.chat.scene.PointsSceneFlows
import app.chat.scene.TradeSceneSerializer
import app.chat.scene.TradeSceneService
import app.controls.contract.ControlsService
import app.controls.contract.ExpectantContractBridge
import app.controls.contract.PlayersSceneService
import app.controls.contract.SceneController
import app.di.typetokens.jsonModule
import app.flow.subscribe.JobSubscriptions
import app.json.ClientPluginDecoderProvider
import app.json.DefaultJsonConverter
import app.json.DefaultJsonParser
import app.json.JsonParser
import app.logging.LoggerConfig
import codec.ClientEncoderDecoderProvider
import com.zenvevan.plugin.messages.scenes.TableSceneService
import dravaren.DefaultEngineInitializer
import dravaren.EngineInitializer
import engine.controllers.EngineController
import modules.engineLoggerModule
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import rating.UserRatingInteractor

/**
 * The plug-in's own container (EnginesControllerImpl): the league utils, the engine factory, the
 * top-level subscriptions, and what they take, all logging through [loggers].
 */
fun createEngineFactoryModule(loggers: LoggerConfig): DI.Module = DI.Module("Engine factory module") {
    import(engineLoggerModule(loggers.logger))
    import(jsonModule(emptyList()))
    bind<EngineInitializer>() with singleton { DefaultEngineInitializer() }
    bind<JsonParser>() with singleton { DefaultJsonParser(instance()) }
    bind<ClientPluginDecoderProvider>() with singleton { DefaultJsonConverter(instance()) }
    bind<UserRatingInteractor>() with singleton { UserRatingInteractor() }
    bind<LeagueRatingSerializer>() with singleton { LeagueRatingSerializer(instance(), instance()) }
    bind<GameEngineFactoryService>() with singleton {
        // The LoggerConfig comes from this function's argument, not from the container.
        GameEngineFactoryService(instance(), instance(), instance(), instance(), loggers)
    }
    // This is the same binding as in createJobsModule, so this container gets its own
    // JobSubscriptions for the top-level streams, separate from any engine's.
    bind<JobSubscriptions>() with singleton { JobSubscriptions(instance(), instance()) }
}

/**
 * The subscriptions of one engine: its streams run and end with it.
 */
fun createJobsModule(): DI.Module = DI.Module("Engine jobs module") {
    // Each container built with this module gets its own JobSubscriptions, so cancelling it ends
    // only that container's streams. Both arguments are resolved from that container.
    bind<JobSubscriptions>() with singleton { JobSubscriptions(instance(), instance()) }
}

/**
 * The engine's side of the plug-in: Json, the argument and result codecs, and the EngineController
 * that the plug-in's controller keeps for this engine.
 */
fun createClientPluginModule(): DI.Module = DI.Module("Client plugin module") {
    import(jsonModule(emptyList()))
    // createEngineFactoryModule also binds this type, and Kodein rejects a duplicate binding
    // unless overriding is allowed, so these two modules belong in separate containers.
    bind<ClientPluginDecoderProvider>() with singleton { DefaultJsonConverter(instance()) }
    bind<ClientEncoderDecoderProvider>() with singleton { ClientEncoderDecoderProvider(instance()) }
    // The two arguments are a LeagueSceneRouter and a JobSubscriptions, so a container that uses
    // this module must also bind those types, as createGameServicesModule and createJobsModule do.
    bind<EngineController>() with singleton { EngineController(instance(), instance()) }
}

/**
 * The services that serve the host's per-engine calls and streams, and the router that joins them.
 */
fun createGameServicesModule(): DI.Module = DI.Module("Game services module") {
    // createEngineFactoryModule also binds UserRatingInteractor, so this module cannot share a
    // container with that one unless overriding is allowed.
    bind<UserRatingInteractor>() with singleton { UserRatingInteractor() }
    bind<MechanicService>() with singleton { MechanicService(instance(), instance(), instance(), instance()) }
    bind<TradeSceneSerializer>() with singleton { TradeSceneSerializer(instance(), instance()) }
    bind<ChatSceneService>() with singleton { ChatSceneService(instance(), instance(), instance()) }
    bind<PointsSceneFlows>() with singleton { PointsSceneFlows(instance(), instance()) }
    bind<ControlsService>() with singleton { ControlsService(instance()) }
    bind<ExpectantContractBridge>() with singleton { ExpectantContractBridge(instance()) }
    bind<PlayersSceneService>() with singleton { PlayersSceneService(instance(), instance(), instance()) }
    bind<SceneController>() with singleton { SceneController(instance()) }
    bind<TradeSceneService>() with singleton { TradeSceneService(instance(), instance(), instance()) }
    bind<TableSceneService>() with singleton { TableSceneService(instance(), instance(), instance()) }
    bind<ChoosePartnerSceneService>() with singleton { ChoosePartnerSceneService(instance(), instance()) }
    // Each of the router's eleven instance() calls resolves by the type of the matching
    // constructor parameter. If a parameter is added, its type must be bound here or in another
    // module of the same container.
    bind<LeagueSceneRouter>() with singleton {
        LeagueSceneRouter(
            instance(), instance(), instance(), instance(), instance(), instance(),
            instance(), instance(), instance(), instance(), instance()
        )
    }
}
