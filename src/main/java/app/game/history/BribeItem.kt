/*
 * Holds a player's bribe as a history item: its table cards, number and creation time.
 */
package app.game.history

import time.Timestamp
import game.player.Player
import table.CardOnTable

data class BribeItem(
    override val playerId: String,
    val cards: List<CardOnTable>,
    val numberOfBribe: Int,
    val createdAt: Timestamp
) : HistoryItem(), Player
