/*
 * Describes a game-lifecycle message that is never persisted and holds an optional trump card; its
 * sameness check adds a trump-card comparison on top of the inherited Message check.
 */
package app.message

import app.card.rank.Card
import time.Timestamp
import game.player.GameUserInfo

data class WhoShuffleCardsMessage(
    val trumpCard: Card?,
    override val id: String,
    override val userInfo: GameUserInfo,
    override val isShowing: Boolean,
    override val createdAt: Timestamp,
) : Message2 {
    override val description: String
        get() = super<Message2>.description

    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.GAME

    override val isPersistent: Boolean
        get() = false

    override fun isSameAs(other: Message): Boolean {
        if (!super.isSameAs(other)) return false
        other as WhoShuffleCardsMessage
        // Two messages whose trump cards are both null count as the same here, while a null
        // against any card does not.
        return trumpCard == other.trumpCard
    }
}
