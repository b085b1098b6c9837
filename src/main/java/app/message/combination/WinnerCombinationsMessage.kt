package app.message.combination

import app.message.Message
import time.Timestamp

/**
 * The combinations that won this round, one entry per player who holds them.
 */
data class WinnerCombinationsMessage(
    val combinations: List<WinnerCombinationViewModel>,
    override val id: String,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp,
) : Message {
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.ROUND
}
