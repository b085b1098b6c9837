/*
 * Binds the trump scene to the channel: one observer streams its decoded states, "pass" resets the
 * trade and "play" chooses a suit.
 */
package app.chat.scene

import channel.ChannelHandler
import app.bridge.MethodResult

internal fun TradeSceneService.getTradeSceneObservers(): List<ChannelHandler> {
  return listOf(
      ChannelHandler("observeTrumpSelectedExpectant", { trumpSelectedFlow(it) }))
}

internal fun TradeSceneService.trumpSelectedFlow(arguments: Any?) = observeDecodedMessages()

internal fun TradeSceneService.invokeSceneMethod(methodName: String, arguments: Any?): MethodResult? {
  return when (methodName) {
    "pass" -> {
      clearScene()
      MethodResult.success()
    }
    "play" -> {
      // The argument is JSON text decoded into a nullable Suit; an argument that is not a String
      // throws ClassCastException.
      sendTrumpSuit(arguments as String)
      MethodResult.success()
    }
    else -> null
  }
}
