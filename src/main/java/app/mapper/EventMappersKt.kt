/*
 * Turns an ErrorInfo into a TerminationStateDto; a null transition stays null rather than being
 * mapped.
 */
package app.mapper

import app.card.toRequest
import app.termination.ErrorInfo
import data.models.serializable.TerminationStateDto

fun ErrorInfo.toEventModel() = TerminationStateDto(
    reason = reason.toRequest(),
    transition = transition?.toGameToRoomTransitionDto(),
)
