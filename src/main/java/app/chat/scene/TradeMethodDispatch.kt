/*
 * Dispatches points-scene method names to the serializer: queries return JSON strings, "ready"
 * marks the scene ready, and unknown names return null.
 */
package app.chat.scene

import app.bridge.MethodResult

internal fun TradeSceneSerializer.invokePointsMethod(methodName: String): MethodResult? {
  return when (methodName) {
    "ready" -> {
      markReady()
      MethodResult.success()
    }
    "getRoundWinner" -> MethodResult.success(serializeRoundWinners())
    "getGameWinner" -> MethodResult.success(serializeGameWinners())
    "getPoints" -> MethodResult.success(serializeRoundWinner())
    else -> null
  }
}
