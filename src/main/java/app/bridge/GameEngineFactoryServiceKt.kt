/*
 * Connects GameEngineFactoryService to channel calls: one streaming handler for log observation,
 * and a dispatcher that maps method names to engine setup and teardown; each branch casts its
 * arguments to the type its method needs.
 */
package app.bridge

import channel.ChannelHandler

fun GameEngineFactoryService.createMethodHandlers(): List<ChannelHandler> {
    // requireNotNull throws on null args before observeLogs casts them to a String.
    val methodHandlers = listOf(
        ChannelHandler(
            channelName = "observeLogs",
            handler = { args -> observeLogs(requireNotNull(args)) }
        ),
    )
    return methodHandlers
}

suspend fun GameEngineFactoryService.onMethodCall(
    methodName: String, arguments: Any?
): MethodResult? {
    // Any other method name returns null instead of a result, so unmatched calls are told apart
    // from success.
    return when (methodName) {
        "setEnvironment" -> {
            setEnvironment(arguments as Boolean)
            MethodResult.success()
        }
        "onCreateEngine" -> {
            onCreateEngine(arguments as String)
            MethodResult.success()
        }
        "onDestroyEngine" -> {
            destroyEngine(arguments as String)
            MethodResult.success()
        }
        else -> null
    }
}
