package app.events

import app.client.ClientActionDto
import app.collections.KeyValueStore
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode

class Events {

    private val handlers = KeyValueStore<EventDefinition<*>, LockFreeLinkedListHead>()

    /**
     * Every handler runs even if earlier ones throw; the first failure is rethrown with later ones
     * suppressed. No registrations means nothing runs.
     */
    fun <T> raise(definition: EventDefinition<T>, value: T) {
        val state = handlers.get(definition)
        var exception: Throwable? = null
        state?.forEach<EventHandler> { registration ->
            try {
                val handler = registration.handler as Function1<T, Unit>
                handler.invoke(value)
            } catch (e: Throwable) {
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

    class EventHandler : LockFreeLinkedListNode(), ClientActionDto {
        lateinit var handler: Function1<*, Unit>

        /**
         * Unlinks this node, so later raise calls skip it.
         */
        override fun dispose() {
            remove()
        }
    }
}
