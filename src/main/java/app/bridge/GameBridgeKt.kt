/*
 * Connects MechanicService to a channel keyed by strings. dispatchMethodCall maps an incoming
 * method name to one service call and wraps the outcome in a MethodResult. Calls that return
 * nothing run for their effect and answer with an empty success, while getConfig and
 * getClientConfig answer with JSON text from the service. Arguments are cast with as, so a wrong
 * type throws ClassCastException, except for "error", which uses as? and passes null instead. An
 * unknown name gives null, so a caller can fall through to other handling.
 */
package app.bridge

import channel.ChannelHandler

// Returns null for method names that are not handled here.
fun MechanicService.dispatchMethodCall(
    methodName: String,
    arguments: Any?,
): MethodResult? = when (methodName) {
    "onCreate" -> onCreate().let { MethodResult.success() }
    "onDestroy" -> onDestroy().let { MethodResult.success() }
    "getConfig" -> MethodResult.success(getConfigJson())
    "updateConfig" -> applyConfig(arguments as String).let { MethodResult.success() }
    "getClientConfig" -> MethodResult.success(getGameStateJson())
    "switchGameInfo" -> setConfigOpened(arguments as Boolean).let { MethodResult.success() }
    "switchSettings" -> setScoreBoardOpened(arguments as Boolean).let { MethodResult.success() }
    "switchLastBribe" -> setErrorOpened(arguments as Boolean).let { MethodResult.success() }
    "switchChat" -> setChatOpened(arguments as Boolean).let { MethodResult.success() }
    "clientMessage" -> sendMessage(arguments as String).let { MethodResult.success() }
    "mechanicActions" -> sendClientAction(arguments as String).let { MethodResult.success() }
    "playerExit" -> start().let { MethodResult.success() }
    "gameSaved" -> reset().let { MethodResult.success() }
    "onStartSingleGame" -> processArguments(arguments as String).let { MethodResult.success() }
    "tutorialPassed" -> setSkipped(arguments as Boolean).let { MethodResult.success() }
    "foreground" -> setForeground(arguments as Boolean).let { MethodResult.success() }
    "error" -> reportError(arguments as? String).let { MethodResult.success() }
    else -> null
}

/**
 * Each call builds a new list of eighteen handlers. The string is the channel name, and it does
 * not always match the service method it reaches; for example, "observeUsers" calls
 * observeGameState().
 */
fun MechanicService.createObservers(): List<ChannelHandler> = listOf(
    ChannelHandler("observeShowTutorial", {
        // These lambda bodies run only when the handler invokes them, not when the list is built.
        observeReady()
    }),
    ChannelHandler("observeRestartGameExpectant", {
        observeTimer()
    }),
    ChannelHandler("observeInfoMessage", {
        observeResults()
    }),
    ChannelHandler("observeGameLifecycle", {
        observeStatus()
    }),
    ChannelHandler("observePlayersHandsMetadata", {
        observeMessages()
    }),
    ChannelHandler("observeError", {
        observeError()
    }),
    ChannelHandler("observeUsers", {
        observeGameState()
    }),
    ChannelHandler("observeConfig", {
        observeConfig()
    }),
    ChannelHandler("observeClientConfig", {
        observeClientConfig()
    }),
    ChannelHandler("observeSettingsOpened", {
        // This is paired with "switchSettings" in dispatchMethodCall, which writes through
        // setScoreBoardOpened; the read side goes through observeScoreBoardOpened.
        observeScoreBoardOpened()
    }),
    ChannelHandler("observeScene", {
        observeTitle()
    }),
    ChannelHandler("observeFromClientAction", {
        observeFromClientAction()
    }),
    ChannelHandler("observeStatisticsEvents", {
        observeSettings()
    }),
    ChannelHandler("observePersistentEvents", {
        observeSingleEvents()
    }),
    ChannelHandler("observeGameHistoryEvents", {
        observeRoundState()
    }),
    ChannelHandler("observeChatOpened", {
        observeChatOpened()
    }),
    ChannelHandler("observeGameInfo", {
        observeEvents()
    }),
    ChannelHandler("observeLastBribe", {
        observeProgress()
    }),
)
