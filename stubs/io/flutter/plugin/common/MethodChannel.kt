// Stand-in for the Flutter engine's method channel. A reply is [result] for success, [code, message, details]
// for an error and null for notImplemented, as Flutter's envelopes are.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                it.onMethodCall(message as MethodCall, object : Result {
                    override fun success(result: Any?) = reply.reply(listOf(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply.reply(listOf(errorCode, errorMessage, errorDetails))
                    override fun notImplemented() = reply.reply(null)
                })
            }
        })
    }

    /** Sends a call to the other side's handler of this channel; [callback] gets its answer. */
    fun invokeMethod(method: String, arguments: Any?, callback: Result?) {
        messenger.send(name, MethodCall(method, arguments)) { reply ->
            val envelope = reply as List<*>?
            when {
                envelope == null -> callback?.notImplemented()
                envelope.size == 1 -> callback?.success(envelope[0])
                else -> callback?.error(envelope[0] as String, envelope[1] as String?, envelope[2])
            }
        }
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)

        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

        fun notImplemented()
    }
}
