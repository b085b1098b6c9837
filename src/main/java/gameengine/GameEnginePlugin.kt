/*
 * Connects a Flutter engine to an EnginesController over one method channel and one event channel.
 * On attach, it builds the controller from a logger configuration that writes to logcat and
 * Crashlytics and starts it. It then registers itself as the handler for both channels. Detaching
 * stops the controller and unregisters both handlers. Method calls are wrapped in
 * MethodCallResult, and stream subscriptions get an EventStreamHandler that pushes strings to
 * Dart.
 */
package gameengine

import bridge.CallContext
import bridge.ErrorDetails
import app.logging.LoggerConfig
import controllers.EnginesController
import events.EventSink
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import logging.Logger2

class GameEnginePlugin : FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    private var controller: EnginesController? = null
    /**
     * The getter is evaluated on each use rather than at construction. This matters because
     * loggerConfig is declared below and is not yet initialized while the property initializers
     * run.
     */
    private val logger: Logger2 get() = loggerConfig.logger
    /**
     * Both writers are created once per plugin instance and start enabled.
     */
    private val loggerConfig = LoggerConfig(
        releaseOutput = LogcatLogger(),
        logOutputs = arrayOf(CrashlyticsLogger())
    )

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        // The controller is created and started before the channels register this handler, so
        // callbacks arriving while attached find it non-null.
        controller = EnginesController.create(loggerConfig)
        controller?.start()

        logger.info("gameEngine_plugin", "onAttachedToEngine")
        // Only channel creation is guarded. The controller is already started, so a failure here
        // leaves it running with one or both channels null.
        try {
            methodChannel = MethodChannel(messenger, "gameEnginePlugin_method").apply {
                setMethodCallHandler(this@GameEnginePlugin)
            }
            logger.info("gameEngine_plugin", "Created MethodChannel gameEnginePlugin_method")
            eventChannel = EventChannel(messenger, "gameEnginePlugin_stream").apply {
                setStreamHandler(this@GameEnginePlugin)
            }
            logger.info("gameEngine_plugin", "Created EventChannel gameEnginePlugin_stream")
        } catch (e: Exception) {
            logger.error("gameEngine_plugin", "Can't create communication channels, error = $e")
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        logger.info("gameEngine_plugin", "onDetachedFromEngine")
        // The controller is stopped before being cleared. Later callbacks reach it through ?. and
        // do nothing.
        controller?.stop()
        controller = null
        // Handlers are cleared before the references are dropped, so the messenger stops routing
        // calls to this instance.
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
        methodChannel = null
        eventChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        logger.info("gameEngine_plugin", "onMethodCall ${call.method}")
        // EnginesController answers through CallContext. Flutter expects each call to get exactly
        // one of success, error or notImplemented.
        val callContext: CallContext = MethodCallResult(call, result)
        controller?.handleMethodCall(callContext)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        logger.info("gameEngine_plugin", "StreamHandler onListen")
        // Each subscription wraps the fresh Flutter sink in a new adapter before handing it to the
        // controller.
        controller?.onListen(EventStreamHandler(events))
    }

    override fun onCancel(arguments: Any?) {
        logger.info("gameEngine_plugin", "StreamHandler onCancel")
        controller?.onCancel()
    }

    /**
     * Each string is sent to Dart as a success event. Flutter's error and end-of-stream signals
     * are not reachable through this adapter.
     */
    class EventStreamHandler(private val events: EventChannel.EventSink) : EventSink {
        override fun send(event: String) {
            events.success(event)
        }
    }

    /**
     * Reads the method name and arguments from the MethodCall and forwards the controller's single
     * reply to the Result.
     */
    class MethodCallResult(private val call: MethodCall, private val result: MethodChannel.Result) :
        CallContext {
        override fun success(result: Any?) {
            this.result.success(result)
        }

        override fun method(): String {
            return call.method
        }

        override fun notImplemented() {
            result.notImplemented()
        }

        override fun arguments(): Any? {
            return call.arguments
        }

        override fun error(error: ErrorDetails) {
            // ErrorDetails fields map one-to-one onto Flutter's error(code, message, details).
            result.error(error.code, error.message, error.details)
        }
    }

    companion object
}
