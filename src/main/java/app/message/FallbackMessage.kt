package app.message

import time.Clock
import time.Timestamp

/**
 * Stands for a message of a kind this client does not know (FallbackMessageDto).
 */
data class FallbackMessage(
    override val id: String,
    override val isShowing: Boolean,
    override val createdAt: Timestamp,
) : Message {
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.ROUND

    companion object {
        fun create() = FallbackMessage(id = "", isShowing = false, createdAt = Clock.now())
    }
}
