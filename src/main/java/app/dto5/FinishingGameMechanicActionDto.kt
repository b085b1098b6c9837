/*
 * Holds the same three fields as the finish mechanic action but uses the serial name "finishing",
 * so polymorphic encoding tells the two classes apart. Equality, hashing and text form all use
 * these fields.
 */
package app.dto5

import app.model.serializable.TerminationGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("finishing")
class FinishingGameMechanicActionDto(
    val reason: TerminationGameReason,
    val transition: GameToRoomTransitionDto?,
    val isGameFinished: Boolean?,
) : MechanicActionDto() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A "finish" action never equals this class, even with identical field values, because
        // this type check fails first.
        if (other !is FinishingGameMechanicActionDto) return false

        other as FinishingGameMechanicActionDto

        if (reason != other.reason) return false
        if (transition != other.transition) return false
        if (isGameFinished != other.isGameFinished) return false

        return true
    }

    override fun hashCode(): Int {
        // With a null transition and flag, the result is reason.hashCode() * 961.
        var result = reason.hashCode()
        result = 31 * result + transition.hashCode()
        result = 31 * result + isGameFinished.hashCode()
        return result
    }

    override fun toString(): String {
        return "FinishingGameMechanicActionDto(reason=$reason, transition=$transition, isGameFinished=$isGameFinished)"
    }
}
