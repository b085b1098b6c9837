package interactor

import app.client.jass.JassTable
import app.redux.Action
import game.reason.GameReason

/**
 * Server side: decides what happens to a finished table when its players get ready for another
 * game while some of them are not. Optional (resolved with instanceOrNull); a game without it
 * simply waits.
 */
interface PlayerConnectionInteractor {
    fun handleConnection(
        result: GameReason,
        table: JassTable,
        reason: String,
        notReadyPlayerIds: List<String>,
    ): Action?
}
