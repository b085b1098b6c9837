/*
 * A player's announcement of which combination types they hold, carried as a Message2 that is
 * visible unless isShowing is false.
 */
package app.message.combination

import app.message.Message
import app.message.Message2
import app.model.CombinationType
import game.player.GameUserInfo
import time.Timestamp

/**
 * A player announces the combinations of these [types].
 */
data class CombinationMessage(
    val types: List<CombinationType>,
    override val id: String,
    override val userInfo: GameUserInfo,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp,
) : Message2 {
    /**
     * Its lifecycle is ROUND, unlike a chat text's ROOM.
     */
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.ROUND
}
