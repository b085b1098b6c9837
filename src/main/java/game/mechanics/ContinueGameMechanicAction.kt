/*
 * Asks for a game to continue on a given table for a given reason, with an optional payload. The
 * TableAction properties are not stored. Each one reads the table's players, config or id when it
 * is accessed, so they follow the table's current state.
 */
package game.mechanics

import app.client.jass.JassTable
import app.game.GameConfig
import game.action.ActionFlagged
import game.action.ConnectionAware
import game.player.GameUserInfo
import game.reason.ContinueGameReason
import game.payload.GamePayload

data class ContinueGameMechanicAction(
    val table: JassTable,
    val reason: ContinueGameReason,
    val payload: GamePayload? = null,
    override val aid: String? = null
) : MechanicAction(), TableAction, ActionFlagged, ConnectionAware {
    override val participants: List<GameUserInfo>
        get() = table.players.map { it.userInfo }

    override val tableState: GameConfig
        get() = table.config

    override val tableId: String
        get() = table.tableId

    /**
     * Prints only the reason and aid, so the table and payload stay out of the output.
     */
    override fun toString(): String = "ContinueGameMechanicAction(reason = $reason, aid = $aid)"
}
