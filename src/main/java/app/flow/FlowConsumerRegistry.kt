/*
 * Collects a Flow for each Callback as a coroutine Job on the given Executor, and keeps that Job
 * per callback so it can be cancelled later; the map is only touched under the lock.
 */
package app.flow

import pool.Callback

import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlowConsumerRegistry {
    private val lock = ReentrantLock()
    private val jobs = mutableMapOf<Callback<*>, Job>()

    // A callback that is already connected keeps its existing collector.
    fun <T> connect(
        executor: Executor,
        consumer: Callback<T>,
        flow: Flow<T>,
    ) {
        lock.withLock {
            if (jobs[consumer] != null) {
                return
            }
            val scope = CoroutineScope(executor.asCoroutineDispatcher())
            jobs[consumer] = scope.launch {
                flow.collect { consumer.accept(it) }
            }
        }
    }

    fun disconnect(consumer: Callback<*>) {
        lock.withLock {
            // An unknown callback is ignored. After removal, connecting the same callback starts a
            // fresh collector.
            jobs[consumer]?.cancel()
            jobs.remove(consumer)
        }
    }
}
