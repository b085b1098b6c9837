/*
 * Acts as a context's coroutine exception handler. It ignores the context it is given and passes
 * every uncaught exception to the provider's logError under the label CoroutineContext.
 */
package app.concurrency

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(private val outer: AsyncProviderImpl) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        outer.logError("CoroutineContext", exception)
    }
}
