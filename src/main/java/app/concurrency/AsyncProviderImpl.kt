/*
 * Runs coroutines on main, default and unconfined dispatchers, all under one supervisor job, so
 * clear() cancels every coroutine launched through these scopes. Callers that rely on the
 * interface defaults get getContext(), whose error handler passes uncaught failures to logError.
 * launchDefaultWithLock also makes blocks wait on one shared mutex.
 */
package app.concurrency

import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger2

class AsyncProviderImpl(
    private val logger: Logger2,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    unconfinedDispatcher: CoroutineDispatcher = Dispatchers.Unconfined,
) : CoroutineLauncher {
    /**
     * A supervisor job means one child's failure does not cancel its siblings. Once clear()
     * cancels it, every coroutine in the three scopes stops, and later launches in those scopes
     * are cancelled at once.
     */
    private val job = SupervisorJob(null)
    override fun getContext(): CoroutineContext = exceptionContext
    override fun clear() {
        if (!job.isCancelled) {
            job.cancel()
        }
    }
    private val exceptionContext = CoroutineErrorHandler(this)
    val mainScope = CoroutineScope(mainDispatcher + job + ContextId.MainContextId)
    val defaultScope = CoroutineScope(defaultDispatcher + job + ContextId.WorkerContextId)
    /**
     * The unconfined scope carries the worker tag, the same as the default scope.
     */
    private val unconfinedScope =
        CoroutineScope(unconfinedDispatcher + job + ContextId.WorkerContextId)
    private var lock = Mutex()
    private var sessionLock = Mutex()
    override fun launchMain(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ) = mainScope.launch(context, block = block)
    override fun launchDefault(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ) = defaultScope.launch(context, block = block)
    internal fun logError(context: String, error: Throwable) {
        logger.error("AsyncErrorHandler", "$context: $error", error)
    }
    // Blocks launched here run one at a time, serialized by the shared mutex.
    override fun launchDefaultWithLock(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ) = defaultScope.launch(context) {
        lock.withLock {
            block(this)
        }
    }
}
