/*
 * Carries the data recorded as a game ends: the reason, the finished flag, an optional room
 * transition, session analytics and game history. When constructed directly, isRoundHistorySaved
 * defaults to true. The create factory derives it from the table instead.
 */
package game.mechanics

import app.client.jass.JassTable
import app.client.jass.toGameRecord
import app.game.history.GameHistory
import game.action.ActionFlagged
import app.config.GameSessionAnalytics
import game.reason.GameReason

data class FinishingGameMechanicAction(
    override val reason: GameReason,
    override val isGameFinished: Boolean,
    val transition: GameToRoomTransition? = null,
    val sessionAnalytics: GameSessionAnalytics? = null,
    val gameHistory: GameHistory? = null,
    val isRoundHistorySaved:Boolean = true,
    override val aid: String? = null
) : MechanicAction(), FinishingAction, ActionFlagged {
    /**
     * Analytics print in full when present, while history and transition show only as true. The
     * false flag and a null aid are omitted.
     */
    override fun toString(): String = listOfNotNull(
        "reason=$reason",
        "sessionAnalytics=$sessionAnalytics".takeIf { sessionAnalytics != null },
        "isGameFinished=$isGameFinished".takeIf { isGameFinished },
        "hasGameHistory=${gameHistory != null}".takeIf { gameHistory != null },
        "transition=${transition != null}".takeIf { transition != null },
        "aid=$aid".takeIf { aid != null }
    ).joinToString().let { "FinishingGameMechanicAction($it)" }

    companion object {
        /**
         * A null table leaves analytics and history null. Round history counts as saved only if
         * the game is finished or the table's scene is final. For example, isGameFinished=false on
         * a non-final scene gives false.
         */
        fun create(
            reason: GameReason,
            isGameFinished: Boolean,
            table: JassTable?,
            transition: GameToRoomTransition? = null
        ) = FinishingGameMechanicAction(
            reason,
            isGameFinished,
            transition,
            sessionAnalytics = table?.toGameRecord(),
            gameHistory = table?.gameHistory,
            isRoundHistorySaved = isGameFinished || table?.sceneInfo?.isFinalScene == true
        )
    }
}
