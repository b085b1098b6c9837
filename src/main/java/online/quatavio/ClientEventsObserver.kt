/*
 * Contract for streaming client actions and emitting new ones.
 */
package online.quatavio

import G9.ClientAction
import kotlinx.coroutines.flow.Flow

interface ClientEventsObserver {
    val events: Flow<ClientAction>

    suspend fun emitEvent(fromEvent: ClientAction)
}
