package game.mechanics

import app.game.GameConfig
import game.player.GameUserInfo

/**
 * spectators has no default but comes after the defaulted aid, so positional calls must also pass
 * aid.
 */
data class StartGameMechanicAction(
    override val config: GameConfig,
    override val roomId: String,
    override val version: String,
    override val gameCreatorPlayerId: String,
    override val users: List<GameUserInfo>,
    override val aid: String? = null,
    val spectators: List<GameUserInfo>,
) : MechanicAction(), TableAction
