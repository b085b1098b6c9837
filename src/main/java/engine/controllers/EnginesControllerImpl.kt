/*
 * Routes each incoming bridge method call to a league dispatcher, the engine factory service,
 * subscription handling or a per-game engine, and sends the reply back through the call context.
 * Games register and unregister engines by id; a lock guards the engine map and the current event
 * sink. A sink given to onListen is passed to every engine already known and to any engine
 * registered later, until onCancel clears it. Calls run on an IO scope and replies go out on the
 * main scope; both share one job, so once stop cancels it neither scope runs new work.
 */
package engine.controllers

import app.bridge.GameEngineFactoryService
import app.bridge.LeagueRatingSerializer
import app.bridge.MethodResult
import app.bridge.createMethodHandlers
import app.bridge.dispatchLeagueCall
import app.bridge.getNoEntries
import app.bridge.onMethodCall
import events.EventSink
import bridge.CallContext
import bridge.toMethodError
import app.flow.subscribe.JobSubscriptions
import logging.Logger2
import app.logging.LoggerConfig
import app.logging.parseGameUrl
import app.json.ClientPluginDecoderProvider
import dto.EventSubscriptionRequestDto
import channel.ChannelHandler
import controllers.EnginesController
import dravaren.EngineRegistry
import game.modules.createEngineFactoryModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

public class EnginesControllerImpl(
    private val loggers: LoggerConfig,
    di: DI = DI { import(createEngineFactoryModule(loggers)) },
) : EnginesController,
    EngineRegistry {

    private var eventSink: EventSink? = null

    // Kodein property delegates resolve on first access, so these services come from the container
    // only when first used.
    private val gameEngineUtilsService: LeagueRatingSerializer by di.instance()
    private val gameEngineFactoryService: GameEngineFactoryService by di.instance()
    private val clientPluginDecoderProvider: ClientPluginDecoderProvider by di.instance()
    private val jobSubscriptions: JobSubscriptions by di.instance()

    // Built once on first use; factory handlers come before the utils entries, and since lookups
    // take the first handler whose accepts matches the path, that order decides which handler
    // wins.
    private val plugins: List<ChannelHandler> by lazy {
        gameEngineFactoryService.createMethodHandlers() + gameEngineUtilsService.getNoEntries()
    }

    // A SupervisorJob keeps one failed call coroutine from cancelling the others.
    private val job = SupervisorJob()

    private val logger: Logger2 get() = loggers.logger

    private val mainScope = CoroutineScope(Dispatchers.Main + job)
    private val ioScope = CoroutineScope(Dispatchers.IO + job)

    private val lock = ReentrantLock()

    // A plain HashMap reached from IO coroutines and lifecycle callbacks, so every read and write
    // happens under the lock.
    private val engines = HashMap<String, EngineController>()

    // Stores the sink before fanning it out, so engines registered afterwards receive it in
    // register.
    override fun onListen(eventSink: EventSink) {
        lock.withLock {
            EnginesController.log(logger, "onListen: eventSink")
            this.eventSink = eventSink
            jobSubscriptions.listen(eventSink)
            engines.values.forEach { it.onListen(eventSink) }
        }
    }

    // After job.cancel, later launches on either scope do not run, so handleMethodCall no longer
    // replies.
    override fun stop() {
        gameEngineFactoryService.clearLifecycle()
        jobSubscriptions.onCancel()
        job.cancel()
    }

    override fun start() {
        gameEngineFactoryService.attachLifecycle(this)
    }

    override fun register(
        id: String,
        engineDI: DI
    ) {
        lock.withLock {
            EnginesController.log(logger, "EnginesController.onEngineCreated $id")
            // Registering an id that is already present replaces the earlier engine without
            // cancelling it.
            val engine = engineDI.direct.instance<EngineController>()
            engines[id] = engine

            eventSink?.let { eventSink ->
                engine.onListen(requireNotNull(eventSink))
            }

            // Drop engines that are no longer active
            engines.filter { it.value.isActive.not() }.forEach {
                // Removing inside forEach is fine because filter built a separate map; the engine
                // just registered is dropped too if it already reports inactive.
                engines.remove(it.key)
            }
        }
    }

    override fun unregister(id: String) {
        lock.withLock {
            EnginesController.log(logger, "EnginesController.onEngineDestroyed $id")
            // getValue throws for an unknown id; the engine is only cancelled here, and the map
            // drops it only in the inactive sweep of a later register.
            engines.getValue(id).onCancel()
        }
    }

    // Any throwable from routing, such as a failed requireNotNull or decode, becomes an error
    // reply; a null result becomes notImplemented.
    override fun handleMethodCall(controller: CallContext) {
        ioScope.launch {
            try {
                onMethodCall(controller.method(), controller.arguments())
                    .let { result ->
                        // The reply is sent from the main scope
                        mainScope.launch {
                            if (result != null) {
                                controller.success(result.result)
                            } else {
                                logger.warn(
                                    "plugin",
                                    "onMethodCall: notImplemented ${controller.method()}, ${controller.arguments()}"
                                )
                                controller.notImplemented()
                            }
                        }
                    }
            } catch (error: Throwable) {
                mainScope.launch { controller.error(error.toMethodError()) }
            }
        }
    }

    override fun onCancel() {
        lock.withLock {
            EnginesController.log(logger, "onCancel: eventSink")
            engines.values.forEach { it.onCancel() }
            jobSubscriptions.onStreamCancel()
            eventSink = null
        }
    }

    // Each stage runs only when every earlier one returned null: league dispatch, then the factory
    // service, then subscribe or unsubscribe, then the engine keyed by gameId; if no engine
    // matches, null leads to notImplemented.
    private suspend fun onMethodCall(methodName: String, arguments: Any?): MethodResult? {
        val (selectedLeague, gameId) = methodName.parseGameUrl()
        EnginesController.log(logger, "onMethodCall: $selectedLeague, $arguments, $gameId")

        return gameEngineUtilsService.dispatchLeagueCall(selectedLeague, arguments)
            ?: gameEngineFactoryService.onMethodCall(methodName = selectedLeague, arguments = arguments)
            ?: when (selectedLeague) {
                "subscribe" -> subscribeRequest(
                    clientPluginDecoderProvider.decode(
                        EventSubscriptionRequestDto.serializer(),
                        requireNotNull(arguments)
                    ),
                    gameId
                )
                "unsubscribe" -> unsubscribeRequest(
                    clientPluginDecoderProvider.decode(
                        EventSubscriptionRequestDto.serializer(),
                        requireNotNull(arguments)
                    ),
                    gameId
                )
                else -> lock.withLock { engines[gameId] }?.handleMethodCall(selectedLeague, arguments)
            }
    }

    // A plugin whose accepts matches the path takes priority and gameId is ignored; otherwise a
    // null gameId throws, an inactive engine gets success without subscribing, and a missing
    // engine is logged and yields null.
    private fun subscribeRequest(request: EventSubscriptionRequestDto, gameId: String?): MethodResult? {
        val handler = plugins.firstOrNull { it.accepts(request.path) }
        if (handler != null) {
            jobSubscriptions.subscribe(request, handler)
            return MethodResult.success()
        }

        requireNotNull(gameId) {
            "Can't find gameId for $request"
        }

        val engine = lock.withLock { engines[gameId] }
        if (engine != null) {
            return if (engine.isActive) engine.subscribe(request) else MethodResult.success()
        }
        logger.warn(message = "Can't find game engineController")
        return null
    }

    // Same routing as subscribeRequest, but a missing engine yields null without a warning.
    private fun unsubscribeRequest(request: EventSubscriptionRequestDto, gameId: String?): MethodResult? {
        val handler = plugins.firstOrNull { it.accepts(request.path) }
        if (handler != null) {
            jobSubscriptions.unsubscribe(request)
            return MethodResult.success()
        }

        requireNotNull(gameId) {
            "Can't find gameId for $request"
        }

        return lock.withLock { engines[gameId] }?.let { engineController ->
            if (engineController.isActive) engineController.unsubscribe(request) else MethodResult.success()
        }
    }
}
