package history.events

import app.config2.GameType
import app.game.GameConfigLite
import app.game.history.GameHistoryMetadata
import app.game.history.HistoryItem
import app.player2.ContractState
import game.player.GameUserInfo
import time.Timestamp

/**
 * An event of the game history stream (observeGameHistoryEvents): the whole game, or one round of it.
 */
sealed class GameHistoryEvent

/**
 * The game as a whole: who plays, with which config, who has won it so far.
 */
class GameContinued(
    val gameId: String,
    val createdAt: Timestamp,
    val gameType: GameType,
    val users: Array<GameUserInfo>,
    val gameConfig: GameConfigLite,
    val scores: Array<String>?,
    val metadata: GameHistoryMetadata?,
) : GameHistoryEvent() {
    override fun toString(): String =
        "GameContinued(gameId=$gameId, createdAt=$createdAt, gameType=$gameType, users=${users.contentToString()}, " +
            "gameConfig=$gameConfig, scores=${scores?.contentToString()}, metadata=$metadata)"
}

/**
 * One round of the game: its history items and result, with the whole game ([snapshot]) beside it.
 */
class GameCreated(
    val gameId: String,
    val roundNumber: Int,
    val items: Array<HistoryItem>,
    val contractState: ContractState?,
    val committed: Array<String>?,
    val winners: Array<String>?,
    val snapshot: GameContinued?,
) : GameHistoryEvent() {
    override fun toString(): String =
        "GameCreated(gameId=$gameId, roundNumber=$roundNumber, items=${items.contentToString()}, " +
            "contractState=$contractState, committed=${committed?.contentToString()}, " +
            "winners=${winners?.contentToString()}, snapshot=$snapshot)"
}
