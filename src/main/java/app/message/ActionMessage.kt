package app.message

import app.random2.RandomData
import time.Timestamp

/**
 * Shows the signed random data the deck was shuffled with.
 */
data class ActionMessage(
    val randomData: RandomData,
    override val id: String,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp,
) : Message {
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.GAME
}
