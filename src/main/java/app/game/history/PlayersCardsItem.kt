/*
 * History item mapping each string key to its cards for one round.
 */
package app.game.history

import app.card.rank.Card
import time.Timestamp

data class PlayersCardsItem(
    val playersCards: Map<String, List<Card>>,
    val round: Int,
    val createdAt: Timestamp
) : HistoryItem()
