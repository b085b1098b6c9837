package game.logs

import app.redux.Action

/**
 * Sent when the game is destroyed: the log files are cleared and the game is marked FINISHED.
 */
class ClearLogFilesAction : Action {
    override fun toString(): String = "ClearLogFilesAction"
}
