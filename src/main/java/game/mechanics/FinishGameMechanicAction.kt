/*
 * Signals that a game is finishing, with its reason, a finished flag and an optional room
 * transition.
 */
package game.mechanics

import game.action.ActionFlagged
import game.reason.GameReason

data class FinishGameMechanicAction(
    override val reason: GameReason,
    override val isGameFinished: Boolean,
    override val aid: String? = null,
    val transition: GameToRoomTransition? = null
) : MechanicAction(), ActionFlagged, FinishingAction {
    /**
     * Lists only the fields that matter. For example, isGameFinished=false with no transition or
     * aid prints FinishGameMechanicAction(reason=X). A transition shows only as true, never its
     * content.
     */
    override fun toString(): String = listOfNotNull(
        "reason=$reason",
        "isGameFinished=$isGameFinished".takeIf { isGameFinished },
        "transition=${transition != null}".takeIf { transition != null },
        "aid=$aid".takeIf { aid != null }
    ).joinToString().let { "FinishGameMechanicAction($it)" }

}
