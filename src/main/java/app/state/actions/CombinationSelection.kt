package app.state.actions

import G5.ActiveTurnTag
import app.model.Combination

/**
 * The combinations accepted and declined so far for the card being played.
 */
data class CombinationSelection(
    val card: ActiveTurnTag,
    val accepted: List<Combination>? = null,
    val declined: List<Combination>? = null,
) : ClientAction() {
    /** The card being put, as the card-put callers (CombinationAction) name it. */
    val payload: ActiveTurnTag get() = card

    val processingCard: ActiveTurnTag get() = card
}
