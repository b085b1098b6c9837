/*
 * Wraps a response flow for one path and runs its collection as a single coroutine job that can be
 * started, checked and cancelled. Each element is encoded to JSON off the main thread and passed
 * to a callback.
 */
package app.flow.subscribe

import dto.EventSubscriptionResponseDto
import dto.ResponseTypeDto
import events.eventFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class LazyFlow(val path: String, private val flow: Flow<ResponseTypeDto?>) {

    /**
     * Null until subscribe; each subscribe replaces it, so cancel reaches only the latest launch.
     */
    private var job: Job? = null

    fun cancel() {
        if (isRunning()) {
            job?.cancel()
        }
    }

    /**
     * False before the first subscribe and after the job completes, fails or is cancelled.
     */
    fun isRunning(): Boolean = job?.isActive ?: false

    fun subscribe(json: Json, main: CoroutineScope, onResult: (String) -> Unit) {
        this.job = main.launch {
            flow.eventFlow(path)
                .map {
                    // flowOn moves this encoding to Dispatchers.IO, while collect runs on the
                    // dispatcher of the scope that was passed in.
                    json.encodeToString(EventSubscriptionResponseDto.serializer(), it)
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    // Drop results once the collecting coroutine has been cancelled
                    currentCoroutineContext().ensureActive()
                    onResult(it)
                }
        }
    }

    override fun toString(): String = "LazyFlow(path=$path)"
}
