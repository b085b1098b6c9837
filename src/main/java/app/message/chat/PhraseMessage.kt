package app.message.chat

import app.message.Message
import app.message.Message2
import game.player.GameUserInfo
import time.Timestamp

/**
 * A ready-made chat phrase, by its key (game events use keys such as "1000").
 */
data class PhraseMessage(
    val key: String,
    override val id: String,
    override val userInfo: GameUserInfo,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp,
) : Message2 {
    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.ROOM
}
