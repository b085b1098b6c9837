package app.message

import time.Timestamp

/**
 * A game event the host shows by its [eventType] key.
 */
data class EventMessage(
    val eventType: String,
    override val id: String,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp,
) : Message {
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.GAME
}
