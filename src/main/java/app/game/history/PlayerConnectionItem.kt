/*
 * Records a player's connection state, the time spent not live and the creation time as a history
 * item.
 */
package app.game.history

import time.Timestamp
import game.player.ConnectionState
import game.player.Player
import kotlin.time.Duration

data class PlayerConnectionItem(
    override val playerId: String,
    val state: ConnectionState,
    val notLiveDuration: Duration,
    val createdAt: Timestamp
) : HistoryItem(), Player
