package game.mechanics

import game.player.requirePlayerById
import game.user.JassPlayer
import game.user.findOnlyQualifiedPlayer

/**
 * Resolves the player an action refers to: the single qualified player for team data, or the
 * current-turn player by id.
 */
fun ReducibleAction.reduce(players: List<JassPlayer>): JassPlayer? {
    return when (this) {
        is TeamsDataMechanicAction -> players.findOnlyQualifiedPlayer()
        is CurrentTurnPlayerAction -> if (currentTurnPlayerId == null) {
            // A turn action with no current player yields null instead of failing.
            null
        } else {
            players.requirePlayerById(requireNotNull(currentTurnPlayerId))
        }
        else -> {
            // Any other ReducibleAction throws IllegalStateException from error().
            error("resetPlayerTurnReducer: Can't support this action $this")
        }
    }
}
