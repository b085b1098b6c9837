/*
 * Contract for running a game session: startGame and continueGame take the same history, config,
 * users and game type. History events are observed through the events flow.
 */
package game.flow2

import app.config2.GameType
import app.game.GameConfig
import app.game.history.GameHistory
import game.player.GameUserInfo
import kotlinx.coroutines.flow.Flow
import history.events.GameHistoryEvent

interface GameSession {
    val events: Flow<GameHistoryEvent>
    suspend fun startGame(
        gameHistory: GameHistory,
        config: GameConfig,
        users: Array<GameUserInfo>,
        gameType: GameType
    )

    suspend fun continueGame(
        gameHistory: GameHistory,
        config: GameConfig,
        users: Array<GameUserInfo>,
        gameType: GameType
    )
}
