package app.controls.contract

import app.bridge.MethodResult

/**
 * Маршрутизация вызовов for сборки [MethodResult] для `Scene`.
 */
fun SceneController.dispatchSceneCall(
    methodName: String,
    args: Any?,
): MethodResult? = when (methodName) {
    "setSceneActiveState" -> {
        // args must be a Boolean; null or another type throws before success is returned.
        setSceneActive(args as Boolean)
        MethodResult.success()
    }
    else -> null
}
