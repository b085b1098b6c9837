package app.bridge

import app.json.ClientPluginDecoderProvider
import app.json.JsonParser
import app.json.toResponseType
import game.reason.CoreConfig
import modules.engineLoggerModule
import modules.filesModule
import app.environment.AppEnvironment
import app.environment.EnvironmentMode
import app.logging.LoggerConfig
import game.engine.EngineConfig
import dto.ResponseTypeDto
import dravaren.EngineInitializer
import dravaren.EngineRegistry
import game.events.GameEventBus
import game.events.PluginPersistentAppStateInteractorImpl
import game.events.ResultEventBus
import game.flow2.GameController
import game.flow2.GameSession
import game.flow2.RoundState
import games.jass.client.GameClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import logger.LoggerOutput
import logger.FileLoggerOutputImpl
import logging.Logger
import logger.outputs.LogLevel
import online.quatavio.ClientEventsObserver
import online.quatavio.ClientEventsObserverImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import java.util.concurrent.ConcurrentHashMap

/**
 * A service that manages the creation, configuration, and destruction of game engines.
 * It acts as the central point of control for engine lifecycle operations.
 *
 * @property gameEngineFactory The factory responsible for initializing game engine instances.
 * @property engineEncoderDecoderProvider Handles encoding/decoding of engine configuration data.
 * @property clientPluginDecoderProvider Converts log data into messages for the client plugin.
 * @property lifecycle Tracks engine lifecycle events.
 * @property json The JSON serializer instance.
 * @property loggers All logger outputs of the engine.
 */
class GameEngineFactoryService(
    val gameEngineFactory: EngineInitializer,
    val engineEncoderDecoderProvider: JsonParser,
    val clientPluginDecoderProvider: ClientPluginDecoderProvider,
    val json: Json,
    val loggers: LoggerConfig,
) {
    /**
     * Stays null until attachLifecycle is called. While null, engines are still created but never
     * registered, and destroyEngine only takes off their file loggers.
     */
    private var lifecycle: EngineRegistry? = null

    /**
     * The file logger each engine added to the shared logger, by engine id; destroyEngine takes it
     * off again.
     */
    private val engineLoggers = ConcurrentHashMap<String, FileLoggerOutputImpl>()

    /**
     * Sets the current operating environment (e.g., production or development).
     * Adjusts global logging and configuration settings accordingly.
     *
     * @param production `true` for production mode, `false` for development mode.
     */
    fun setEnvironment(production: Boolean) {
        val mode = if (production) EnvironmentMode.PRODUCTION else EnvironmentMode.DEVELOPMENT

        AppEnvironment.setMode(mode)

        // Production turns on the release output, turns off the debug output and makes the error
        // output skip warnings. Any output that is null is left alone.
        loggers.releaseOutput?.setEnabled(production)
        loggers.debugOutput?.setEnabled(!production)
        loggers.showErrorOutput?.setSkipWarnings(production)
    }

    /**
     * Initializes and starts a new game engine with the provided JSON configuration string.
     *
     * @param configJson JSON string containing the engine configuration.
     */
    suspend fun onCreateEngine(configJson: String) {

        val config: EngineConfig = engineEncoderDecoderProvider.parse(configJson)
        // A missing coreConfig falls back to the default CoreConfig, whose fileLogsEnabled decides
        // whether a file logger is created below.
        val engineConfig = config.coreConfig ?: CoreConfig()

        val logger = loggers.logger
        // Null when file logs are off. Then no LoggerOutput is bound and no extra writer is added
        // to the logger.
        val engineLogger = if (engineConfig.fileLogsEnabled) FileLoggerOutputImpl() else null

        // Create the DI module configurator
        val externalDiModule = DI.Module("External DI module") {
            configureModule(logger, engineLogger, this)
        }

        // Create the engine instance
        val gameEngineInstance = gameEngineFactory.initialize(
            engineConfig = config,
            externalDI = externalDiModule
        )

        // Resolver for engine-specific identifiers
        val keyProvider: (Any?) -> String? = { payload -> resolveEngineId(gameEngineInstance, payload) }

        // This is wired only after initialize because the key lookup needs the engine's DI to
        // reach GameClient. An id from the payload wins; otherwise the current table's gameId is
        // used, which is null when there is no table.
        engineLogger?.payloadToKeyMapper = keyProvider
        engineLogger?.let { logger.addWriter(it); engineLoggers[config.engineId] = it }

        // These providers are replaced on every onCreateEngine, so the error and observable
        // outputs always follow the most recently created engine.
        loggers.showErrorOutput?.setGameClientProvider { getEngineState(gameEngineInstance) }
        loggers.observableOutput?.setPayloadMapper(keyProvider)

        // Registration comes last, so an engine whose initialize throws is never registered.
        lifecycle?.register(config.engineId, gameEngineInstance)
    }

    /**
     * Sets the registry that tracks created engines.
     */
    fun attachLifecycle(lifecycle: EngineRegistry) {
        this.lifecycle = lifecycle
    }

    /**
     * Destroys the engine with the given [id], releasing its resources.
     */
    fun destroyEngine(id: String) {
        lifecycle?.unregister(id)
        engineLoggers.remove(id)?.let { loggers.logger.removeWriter(it) }
    }

    /**
     * Clears the current lifecycle.
     */
    fun clearLifecycle() {
        lifecycle = null
    }

    /**
     * Streams log outputs as JSON-serialized data to the client.
     * Observes log messages from the configured [loggers] and emits them as a flow of [ResponseTypeDto].
     *
     * This method expects a JSON-encoded list of [LogLevel] string values as an argument.
     *
     * @param args A JSON [String] containing log level strings.
     * @return A [Flow] emitting [ResponseTypeDto] representing the matching log events.
     */
    fun observeLogs(args: Any): Flow<ResponseTypeDto> {
        // A non-String argument throws ClassCastException. A name that is not a LogLevel constant
        // makes valueOf throw IllegalArgumentException.
        val logLevelsJson = args as String
        val logLevels = json.decodeFromString<List<String>>(logLevelsJson).map { LogLevel.valueOf(it) }

        val observableOutput = loggers.observableOutput

        return if (observableOutput != null) {
            observableOutput.observe(*logLevels.toTypedArray()).map { data ->
                clientPluginDecoderProvider.toResponseType(data)
            }
        } else {
            // Without an observable output, the flow completes at once and emits nothing.
            emptyFlow()
        }
    }

    companion object {

        /**
         * Configures the dependency injection module for the engine instance.
         * Registers all core components needed for engine operation.
         */
        private fun configureModule(
            logger: Logger,
            engineLogger: FileLoggerOutputImpl?,
            builder: DI.Builder,
        ) = with(builder) {
            // Add logging module
            import(module = engineLoggerModule(logger))

            // Configure file logging if enabled
            if (engineLogger != null) {
                // This is the same instance that onCreateEngine later adds as a writer, so the
                // engine and the shared logger write through one object.
                bind<LoggerOutput>() with singleton { engineLogger }
            }

            // Add file reading capabilities
            import(module = filesModule())

            // Register core engine components
            bind<RoundState>() with singleton { ResultEventBus() }
            bind<GameSession>() with singleton { GameEventBus() }
            bind<GameController>() with singleton { PluginPersistentAppStateInteractorImpl() }
            bind<ClientEventsObserver>() with singleton { ClientEventsObserverImpl() }

        }

        /**
         * Attempts to resolve the unique engine identifier from the payload or
         * from the active [GameClient] instance in the DI container.
         */
        private fun resolveEngineId(gameEngineInstance: DI, payload: Any?): String? =
            FileLoggerOutputImpl.keyOf(payload) ?: gameEngineInstance.direct.instance<GameClient>().state.tableOrNull?.gameId

        /**
         * Retrieves the [GameClient] instance from the DI container.
         */
        private fun getEngineState(gameEngineInstance: DI): GameClient =
            gameEngineInstance.direct.instance()
    }
}
