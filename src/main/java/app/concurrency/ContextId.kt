/*
 * A coroutine context element that tags a coroutine as main or worker, looked up through the
 * ContextId key.
 */
package app.concurrency

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal sealed class ContextId : AbstractCoroutineContextElement(ContextId) {
    companion object Key : CoroutineContext.Key<ContextId>

    data object MainContextId : ContextId()
    data object WorkerContextId : ContextId()
}
