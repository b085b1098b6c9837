package app.controls.contract

import app.bridge.MethodResult

// Returns null when the method name is not handled here.
fun ExpectantContractBridge.dispatchExpectantMethod(methodName: String, arguments: Any?): MethodResult? {
    return when (methodName) {
        "expectantStageCompleted" -> {
            // Arguments must be the expectant id String; null or another type throws instead of
            // returning a result.
            onStageCompleted(arguments as String)
            MethodResult.success()
        }
        "expectantTimerFinished" -> {
            onTimerFinished(arguments as String)
            MethodResult.success()
        }
        else -> null
    }
}
