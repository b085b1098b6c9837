package app.concurrency

import common.EnableToggle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * One thread at a time, in the order of launch: store blocks queue on the lock in the order they were
 * launched (on the whole default pool two blocks launched one after the other could take it in either order).
 */
private val storeDispatcher = Dispatchers.Default.limitedParallelism(1)

/**
 * Every launch function defaults to getContext(), so callers get its context unless they pass
 * their own.
 */
interface CoroutineLauncher : EnableToggle {
    fun launchMain(
        context: CoroutineContext = getContext(),
        block: suspend CoroutineScope.() -> Unit,
    ): Job

    fun getContext(): CoroutineContext
    /**
     * Blocks launched this way run one at a time.
     */
    fun launchDefaultWithLock(
        context: CoroutineContext = getContext(),
        block: suspend CoroutineScope.() -> Unit,
    ): Job

    fun launchDefault(
        context: CoroutineContext = getContext(),
        block: suspend CoroutineScope.() -> Unit,
    ): Job

    /** Work on the store (dispatches): one block at a time, off the main thread, in the order launched. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchDefaultWithLock(getContext() + storeDispatcher, block)

    fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = launchDefaultWithLock(getContext() + storeDispatcher, block)

    /** Long-running or blocking work (timers, saving) that must not hold the store lock. */
    fun launchJob(block: suspend CoroutineScope.() -> Unit): Job = launchDefault(block = block)

    fun runTask(block: suspend CoroutineScope.() -> Unit): Job = launchDefault(block = block)
}
