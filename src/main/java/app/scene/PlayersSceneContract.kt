/*
 * Read access to players: flows for one player by id or for all players, their cards, connection
 * state, hands and message, plus a one-shot list snapshot. observePlayerTrick may emit null.
 */
package app.scene

import game.player.ConnectionState
import kotlinx.coroutines.flow.Flow
import viewmodel.PlayerMessageViewModel
import viewmodel.PlayerStateViewModel
import viewmodel.PlayerViewModel

interface PlayersSceneContract {
    fun observePlayer(playerId: String): Flow<PlayerViewModel>

    fun observePlayers(): Flow<List<PlayerViewModel>>

    fun getPlayers(): List<PlayerViewModel>

    fun observePlayerCards(playerId: String): Flow<PlayerStateViewModel>

    fun observePlayerStats(playerId: String): Flow<ConnectionState>

    fun observeHands(): Flow<List<PlayerStateViewModel>>

    fun observePlayerTrick(playerId: String): Flow<PlayerMessageViewModel?>
}
