package game.mechanics

import app.game.GameConfig
import game.player.GameUserInfo

/**
 * Creates the table [tableId] with its config ([tableState]) and players ([participants]).
 * spectators has no default but comes after the defaulted aid, so positional calls must also pass
 * aid.
 */
data class StartGameMechanicAction(
    override val tableState: GameConfig,
    override val tableId: String,
    val version: String,
    val gameCreatorPlayerId: String,
    override val participants: List<GameUserInfo>,
    override val aid: String? = null,
    val spectators: List<GameUserInfo>,
) : MechanicAction(), TableAction
