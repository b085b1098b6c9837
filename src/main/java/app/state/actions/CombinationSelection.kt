package app.state.actions

import G5.ActiveTurnTag
import app.model.Combination

/**
 * The combinations accepted and declined so far for the card being played.
 */
data class CombinationSelection(
    val card: ActiveTurnTag,
    val accepted: List<Combination>?,
    val declined: List<Combination>?,
) : ClientAction()
