/*
 * Records which player shuffles the cards and the trump card, if there is one.
 */
package app.game.history

import app.card.rank.Card
import time.Timestamp
import game.player.Player

data class WhoShuffleCardsItem(
    override val playerId: String,
    val trumpCard: Card?,
    val createdAt: Timestamp,
) : HistoryItem(), Player
