package engine.controllers

import app.bridge.LeagueSceneRouter
import app.bridge.MethodResult
import app.flow.subscribe.JobSubscriptions
import dto.EventSubscriptionRequestDto
import events.EventSink

/**
 * The host surface of one engine: its calls go to the scene services of [router], its streams run in
 * this engine's own [subscriptions], so destroying the engine ends exactly its streams.
 */
internal class EngineController(
    private val router: LeagueSceneRouter,
    private val subscriptions: JobSubscriptions,
) {
    /**
     * False once the engine's subscriptions are cancelled (onCancel).
     */
    val isActive: Boolean
        get() = subscriptions.isActive()

    fun onListen(eventSink: EventSink) {
        subscriptions.listen(eventSink)
    }

    fun onCancel() {
        subscriptions.onCancel()
    }

    /**
     * Null when no scene service serves [methodName].
     */
    fun handleMethodCall(methodName: String, arguments: Any?): MethodResult? =
        router.dispatchMethod(methodName, arguments)

    /**
     * Null when no stream of this engine matches the request's path.
     */
    fun subscribe(request: EventSubscriptionRequestDto): MethodResult? {
        val handler = router.entries.firstOrNull { it.accepts(request.path) } ?: return null
        subscriptions.subscribe(request, handler)
        return MethodResult.success()
    }

    fun unsubscribe(request: EventSubscriptionRequestDto): MethodResult {
        subscriptions.unsubscribe(request)
        return MethodResult.success()
    }
}
