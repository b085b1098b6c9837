/*
 * Dispatches values to the handlers stored for each event definition. Each handler sits as a node
 * in a lock-free list kept under its definition. Raising walks that list, calls every handler with
 * the value and rethrows any failures only after the walk ends.
 */
package app.events

import io.ktor.util.InternalAPI
import io.ktor.util.collections.CopyOnWriteHashMap
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode
import kotlinx.coroutines.DisposableHandle

@OptIn(InternalAPI::class)
class Events {

    private val handlers = CopyOnWriteHashMap<EventDefinition<*>, LockFreeLinkedListHead>()

    fun <T> raise(definition: EventDefinition<T>, value: T) {
        // No entry for the definition means no handler runs and nothing is thrown.
        val state = handlers.get(definition)
        var exception: Throwable? = null
        state?.forEach<EventHandler> { registration ->
            try {
                // Handlers are stored with an erased parameter type and are cast back here to
                // accept T.
                val handler = registration.handler as Function1<T, Unit>
                handler.invoke(value)
            } catch (e: Throwable) {
                // The first failure is kept and later ones are attached to it as suppressed, so
                // every remaining handler still runs.
                if (exception == null) {
                    exception = e
                } else {
                    exception!!.addSuppressed(e)
                }
            }
        }
        if (exception != null)
            throw exception!!
    }

    class EventHandler : LockFreeLinkedListNode(), DisposableHandle {
        lateinit var handler: Function1<*, Unit>

        /**
         * Unlinks this node from its list, so later raises no longer reach its handler.
         */
        override fun dispose() {
            remove()
        }
    }
}
