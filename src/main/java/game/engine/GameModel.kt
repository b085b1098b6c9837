package game.engine

import app.game.GameConfig
import game.player.GameUserInfo

/**
 * Arguments of a single game's start: a new game [gameId] with [users] and [config], or, when
 * [savedStateJson] is set, the saved game it holds, continued with the same users and config.
 */
data class GameModel(
    val gameId: String,
    val config: GameConfig,
    val users: List<GameUserInfo>,
    val savedStateJson: String?,
)
