// Stand-in for the Flutter engine's messenger: no codec and no threads of its own; messages are passed as objects.
package io.flutter.plugin.common

/**
 * One side of a message link. [send] hands a message to the handler the other side registered for that
 * channel and its answer back to [callback]; a channel without a handler answers null.
 */
interface BinaryMessenger {
    fun send(channel: String, message: Any?, callback: BinaryReply?)

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryMessageHandler {
        fun onMessage(message: Any?, reply: BinaryReply)
    }

    fun interface BinaryReply {
        fun reply(reply: Any?)
    }
}

/** Both ends of one link: the plug-in side is this object, the host (Dart) side is [host]. */
class LocalBinaryMessenger : BinaryMessenger {
    private val pluginHandlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    private val hostHandlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

    override fun send(channel: String, message: Any?, callback: BinaryMessenger.BinaryReply?) =
        deliver(hostHandlers, channel, message, callback)

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) =
        register(pluginHandlers, channel, handler)

    val host: BinaryMessenger = object : BinaryMessenger {
        override fun send(channel: String, message: Any?, callback: BinaryMessenger.BinaryReply?) =
            deliver(pluginHandlers, channel, message, callback)

        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) =
            register(hostHandlers, channel, handler)
    }

    private fun deliver(
        handlers: Map<String, BinaryMessenger.BinaryMessageHandler>,
        channel: String,
        message: Any?,
        callback: BinaryMessenger.BinaryReply?
    ) {
        val handler = handlers[channel]
        if (handler == null) callback?.reply(null) else handler.onMessage(message) { callback?.reply(it) }
    }

    private fun register(
        handlers: HashMap<String, BinaryMessenger.BinaryMessageHandler>,
        channel: String,
        handler: BinaryMessenger.BinaryMessageHandler?
    ) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
