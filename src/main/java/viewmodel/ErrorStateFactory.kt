/*
 * Maps a GameReason to the ErrorState shown for a JassTable, or to no state at all. Per-player
 * reasons carry the player's userInfo unless the reason's playerId equals
 * table.firstOfSource().playerId. Table-wide results and waiting reasons carry only the reason.
 * Any other reason type throws UnreachableException.
 */
package viewmodel

import app.client.jass.JassTable
import app.error.ErrorState
import ic.UnreachableException
import game.client.util.firstOfSource
import game.player.requirePlayerById
import game.reason.ErrorResult
import game.reason.GameReason
import game.reason.PlayerExitReason
import game.reason.PlayerLostConnectionReason
import game.reason.PlayerTimeoutReason
import game.reason.ProcessingReason
import game.reason.StatusResult
import game.reason.WaitingForConnectionReason

fun GameReason.toErrorState(table: JassTable): ErrorState? {
    return when (this) {
        is PlayerLostConnectionReason -> {
            val userInfo = table.players.requirePlayerById(this.playerId).userInfo
            // When the player is the same as firstOfSource, the state is built without userInfo,
            // even though the lookup above has already run.
            if (this.playerId != table.firstOfSource().playerId) {
                ErrorState(
                    userInfo = userInfo,
                    reason = this
                )
            } else {
                ErrorState(
                    userInfo = null,
                    reason = this
                )
            }
        }

        is PlayerTimeoutReason -> {
            val userInfo = table.players.requirePlayerById(this.playerId).userInfo
            if (this.playerId != table.firstOfSource().playerId) {
                ErrorState(
                    userInfo = userInfo,
                    reason = this
                )
            } else {
                ErrorState(
                    userInfo = null,
                    reason = this
                )
            }
        }

        is ErrorResult, is StatusResult, is ProcessingReason, is WaitingForConnectionReason -> {
            // These reasons are not tied to one player, so only reason is passed and userInfo is
            // left to ErrorState's default.
            ErrorState(
                reason = this
            )
        }

        is PlayerExitReason -> {
            // Unlike the branches above, a match with firstOfSource returns null here, and the
            // player is looked up only when the ids differ.
            if (this.playerId != table.firstOfSource().playerId) {
                ErrorState(
                    userInfo = table.players.requirePlayerById(this.playerId).userInfo,
                    reason = this
                )
            } else {
                null
            }
        }

        else -> throw UnreachableException()
    }
}
