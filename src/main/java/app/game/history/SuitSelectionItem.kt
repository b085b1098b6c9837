package app.game.history

import app.card.rank.Suit
import time.Timestamp
import game.player.Player
import settings.FormSettings

/**
 * Запись выбора масти игроком.
 */
data class SuitSelectionItem(
    override val playerId: String,
    val suit: Suit,
    val numberOfCircle: FormSettings.CircleCount,
    val createdAt: Timestamp
) : HistoryItem(), Player
