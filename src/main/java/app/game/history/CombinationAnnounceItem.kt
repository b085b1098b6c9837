/*
 * Records which combination types a player announced as a timestamped history item, with a
 * combination state list that may be null.
 */
package app.game.history

import app.model.CombinationState
import app.model.CombinationType
import time.Timestamp
import game.player.Player

data class CombinationAnnounceItem(
    override val playerId: String,
    val combinations: List<CombinationType>,
    val combinationsStates: List<CombinationState>?,
    val createdAt: Timestamp
) : HistoryItem(), Player
