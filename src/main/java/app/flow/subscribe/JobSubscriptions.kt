/*
 * Keeps one LazyFlow per subscription request and streams each flow's JSON results to a single
 * event sink. subscribe creates or reuses the flow for a request and starts it, but while no sink
 * is set the flow waits until listen starts every idle flow. One lock guards the flow map and the
 * sink. onStreamCancel and onCancel both stop and drop all flows.
 */
package app.flow.subscribe

import dto.EventSubscriptionRequestDto
import util.Log
import channel.ChannelHandler
import events.EventSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import logging.Logger2
import kotlinx.serialization.json.Json
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class JobSubscriptions(private val logger: Logger2, private val json: Json) : Subscriptions {
    /**
     * With a SupervisorJob, one flow failing does not cancel the others; onCancel cancels this
     * job, which makes isActive false.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val lock: ReentrantLock = ReentrantLock()
    /**
     * Keyed by the request, so equal requests share one flow; this depends on the request's equals
     * and hashCode.
     */
    private val flows = hashMapOf<EventSubscriptionRequestDto, LazyFlow>()
    /**
     * Null before listen and after either cancel; while it is null, startFlow leaves flows created
     * but idle.
     */
    private var eventSink: EventSink? = null

    override fun listen(eventSink: EventSink) {
        lock.withLock {
            Log.log(logger, "JobSubscriptions.onListen")
            this.eventSink = eventSink
            // Starts flows that were subscribed before a sink existed, e.g. two subscribe calls
            // followed by listen start both.
            flows.values
                .filter { !it.isRunning() }
                .forEach { startFlow(it) }
        }
    }

    override fun unsubscribe(request: EventSubscriptionRequestDto) {
        lock.withLock {
            flows[request]?.let {
                // Cancelled before removal so its coroutine stops delivering; a request with no
                // flow is ignored.
                it.cancel()
                flows.remove(request)
                Log.log(logger, "JobSubscriptions: Flow is removed: $request")
            }
        }
    }

    override fun subscribe(request: EventSubscriptionRequestDto, subscribe: ChannelHandler) {
        lock.withLock {
            val flow = getOrCreateFlow(request, subscribe)
            startFlow(flow)
        }
    }

    private fun getOrCreateFlow(
        request: EventSubscriptionRequestDto,
        subscribeHandler: ChannelHandler
    ): LazyFlow = if (flows.contains(request)) {
        Log.log(logger, "JobSubscriptions: Flow is exists $request")
        // A repeated request reuses the existing flow, and the new handler's factory is not
        // called.
        flows.getValue(request)
    } else {
        // flowFactory() returns a function from the request arguments to the response flow;
        // nothing collects it until startFlow.
        val flow = subscribeHandler.flowFactory()(request.arguments)
        LazyFlow(request.path, flow).also {
            flows[request] = it
            Log.log(logger, "JobSubscriptions: Flow is created $request")
        }
    }

    private fun startFlow(flow: LazyFlow) {
        // Read once under the caller's lock, so the callback keeps the sink that was current when
        // the flow started.
        val events = eventSink
        if (events == null) {
            logger.debug(message = "JobSubscriptions: Flow is waiting event sink ${flow.path}")
        } else if (flow.isRunning()) {
            logger.debug(message = "JobSubscriptions: Flow is already active for ${flow.path}")
        } else {
            flow.subscribe(json, scope) {
                dispatchEvent(events, it)
            }
        }
    }

    private fun dispatchEvent(events: EventSink, event: String) {
        events.send(event)
    }

    override fun isActive(): Boolean = job.isActive

    /**
     * The host's stream was cancelled: the flows end and the sink is dropped, but the scope stays, so
     * that after the next listen new subscriptions stream again.
     */
    fun onStreamCancel() {
        lock.withLock {
            flows.values.forEach { it.cancel() }
            flows.clear()
            eventSink = null
        }
    }

    override fun onCancel() {
        lock.withLock {
            Log.log(logger, "JobSubscriptions.onCancel")
            flows.values.forEach {
                it.cancel()
            }
            flows.clear()
            // Unlike onStreamCancel, this cancels the job itself, so coroutines launched later in
            // the scope are cancelled at once.
            job.cancel()
            eventSink = null
        }
    }
}
