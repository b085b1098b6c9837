/*
 * Declares four table transitions: createTable builds a table from users and spectators, while
 * startNewGame, endRound and resetToWaiting take a table and return a new one.
 */
package game.history

import app.client.jass.JassTable
import app.game.GameConfig
import game.player.GameUserInfo
import game.player.PlayerRound

interface TableReducer {
    fun startNewGame(table: JassTable, newGameId: String): JassTable
    fun endRound(table: JassTable): JassTable
    fun createTable(
        tableId: String,
        gameId: String,
        config: GameConfig,
        version: String,
        users: List<GameUserInfo>,
        spectators: List<GameUserInfo>,
        gameCreatorPlayerId: String,
        playerStateReducer: (GameUserInfo) -> PlayerRound
    ): JassTable
    fun resetToWaiting(table: JassTable): JassTable
}
