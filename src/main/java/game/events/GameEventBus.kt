/*
 * Publishes game lifecycle events on one shared flow that collectors read through events.
 * startGame builds a GameContinued snapshot from the history, config, users and game type, then
 * wraps it together with the last round's data in a GameCreated event. continueGame emits only the
 * snapshot. Neither method keeps state between calls, so each event is built entirely from its
 * arguments.
 */
package game.events

import app.config2.GameType
import app.game.GameConfig
import app.game.history.GameHistory
import app.mapper.toGameState
import game.flow2.GameSession
import game.player.GameUserInfo
import history.events.GameContinued
import history.events.GameCreated
import history.events.GameHistoryEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class GameEventBus : GameSession {

    /**
     * Built with default arguments, so there is no replay and no buffer: emit suspends until every
     * current collector has received the event, and an event emitted while nothing collects is
     * dropped.
     */
    private val gameEvents = MutableSharedFlow<GameHistoryEvent>()

    override val events: Flow<GameHistoryEvent>
        get() = gameEvents

    override suspend fun startGame(
        gameHistory: GameHistory,
        config: GameConfig,
        users: Array<GameUserInfo>,
        gameType: GameType
    ) {
        // Carries the same fields that continueGame emits, so a created event also holds the full
        // session snapshot.
        val gameContinued = GameContinued(
            gameId = gameHistory.gameId,
            createdAt = gameHistory.createdAt,
            gameType = gameType,
            users = users,
            gameConfig = toGameState(config),
            scores = gameHistory.gameWinners,
            metadata = gameHistory.metadata
        )
        // Only the last round is taken from the history; its round number, items, contract state,
        // committed flag and winners go into GameCreated.
        val lastRound = gameHistory.lastRound
        val event = GameCreated(
            gameHistory.gameId,
            lastRound.round,
            lastRound.items,
            lastRound.contractState,
            lastRound.committed,
            lastRound.winners,
            gameContinued
        )

        gameEvents.emit(event)
    }

    override suspend fun continueGame(
        gameHistory: GameHistory,
        config: GameConfig,
        users: Array<GameUserInfo>,
        gameType: GameType
    ) {
        val event = GameContinued(
            gameId = gameHistory.gameId,
            createdAt = gameHistory.createdAt,
            gameType = gameType,
            users = users,
            gameConfig = toGameState(config),
            scores = gameHistory.gameWinners,
            metadata = gameHistory.metadata
        )

        gameEvents.emit(event)
    }
}
