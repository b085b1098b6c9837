/*
 * Passes client actions through one shared flow, so each emitted action reaches every active
 * collector.
 */
package online.quatavio

import G9.ClientAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ClientEventsObserverImpl: ClientEventsObserver {
    /**
     * With no replay or buffer, emit waits for the collectors, and actions emitted while none are
     * collecting are lost.
     */
    override val events: MutableSharedFlow<ClientAction> = MutableSharedFlow()

    override suspend fun emitEvent(fromEvent: ClientAction) {
        events.emit(fromEvent)
    }
}
