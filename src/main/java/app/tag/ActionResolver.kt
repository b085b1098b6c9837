/*
 * Declares how to work out which players act next and under which turn tag, either from a
 * mechanics action checked against the table or from a player's stored state.
 */
package app.tag

import app.client.jass.JassTable
import app.game2.Rules
import app.redux.Action
import game.mechanics.NextTurnPlayers
import game.user.JassPlayer
import game.user.PlayerTurnModel

interface ActionResolver {

    fun resolveAction(action: NextTurnPlayers, table: JassTable): PlayerTurnModel?

    fun resolvePlayerAction(player: JassPlayer, action: Action): PlayerTurnModel?

    fun findTurnTag(
        currentPlayerTurnId: String,
        players: List<JassPlayer>,
        rules: Rules,
    ): String
}
