// Stand-in for the Flutter engine's event channel: "listen" and "cancel" calls in, events out as
// [event] for success, [code, message, details] for an error and null for the end of the stream.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                val call = message as MethodCall
                when (call.method) {
                    "listen" -> it.onListen(call.arguments, object : EventSink {
                        override fun success(event: Any?) = messenger.send(name, listOf(event), null)
                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                            messenger.send(name, listOf(errorCode, errorMessage, errorDetails), null)
                        override fun endOfStream() = messenger.send(name, null, null)
                    })
                    "cancel" -> it.onCancel(call.arguments)
                }
                reply.reply(null)
            }
        })
    }

    /** The listening side: opens the stream and hands each event to [sink]. */
    fun listen(arguments: Any?, sink: EventSink) {
        messenger.setMessageHandler(name) { message, reply ->
            val envelope = message as List<*>?
            when {
                envelope == null -> sink.endOfStream()
                envelope.size == 1 -> sink.success(envelope[0])
                else -> sink.error(envelope[0] as String, envelope[1] as String?, envelope[2])
            }
            reply.reply(null)
        }
        messenger.send(name, MethodCall("listen", arguments), null)
    }

    fun cancel(arguments: Any?) {
        messenger.send(name, MethodCall("cancel", arguments), null)
        messenger.setMessageHandler(name, null)
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)

        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun endOfStream()
    }
}
