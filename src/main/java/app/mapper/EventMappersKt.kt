package app.mapper

import app.card.toRequest
import app.error.ErrorInfo
import data.models.serializable.TerminationStateDto

/**
 * A null transition stays null, while the reason is always set.
 */
fun ErrorInfo.toEventModel() = TerminationStateDto(
    reason = action.toRequest(),
    transition = transition?.toTransitionDto(),
)
