/*
 * Records a player's winning combinations with a reason text and the time of creation.
 */
package app.game.history

import app.model.Combination
import time.Timestamp
import game.player.Player

data class WinnerCombinationsItem(
    override val playerId: String,
    val reason: String,
    val combinations: List<Combination>,
    val createdAt: Timestamp
) : HistoryItem(), Player
