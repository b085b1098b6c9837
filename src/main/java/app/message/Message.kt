package app.message

import time.Timestamp

/**
 * A message of the game room's feed (chat, game events, round results, validation hints).
 * [lifecycle] says how long it stays: ROUND messages are dropped when a round ends, GAME
 * messages when the game ends, ROOM messages stay (ClientLifecycleReducer).
 */
interface Message {
    val id: String

    /**
     * True while the message is new for the client; cleared once the feed is reset.
     */
    val isShowing: Boolean
    val createdAt: Timestamp
    val lifecycle: Lifecycle

    val isPersistent: Boolean
        get() = true

    /**
     * True when [other] repeats this message: same kind and same id. Subtypes compare their
     * content on top of this.
     */
    fun isSameAs(other: Message): Boolean = other::class == this::class && other.id == id

    fun isVisible(): Boolean = isShowing

    enum class Lifecycle {
        ROOM,
        GAME,
        ROUND,
    }
}
