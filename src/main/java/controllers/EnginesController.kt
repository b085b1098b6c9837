package controllers

import app.logging.LoggerConfig
import bridge.CallContext
import engine.controllers.EnginesControllerImpl
import events.EventSink
import logging.Logger2
import util.Log

/**
 * The plug-in's controller: it answers the host's method calls and feeds the event stream.
 */
interface EnginesController {
    fun start()

    fun stop()

    fun handleMethodCall(controller: CallContext)

    fun onListen(eventSink: EventSink)

    fun onCancel()

    companion object {
        /**
         * The controller of all engines, with the engine factory's DI built from [loggerConfig].
         */
        fun create(loggerConfig: LoggerConfig): EnginesController = EnginesControllerImpl(loggerConfig)

        fun log(logger: Logger2, message: String) = Log.log(logger, message)
    }
}
