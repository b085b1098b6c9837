/*
 * Carries a game-finish mechanic action: a termination reason, an optional transition back to a
 * room and an optional finished flag, serialized under the name "finish". Equality, hashing and
 * text form all use exactly these three fields, so equal values make equal instances.
 */
package app.dto5

import app.model.serializable.TerminationGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("finish")
class FinishGameMechanicActionDto(
    val reason: TerminationGameReason,
    val transition: GameToRoomTransitionDto?,
    val isGameFinished: Boolean?,
) : MechanicActionDto() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FinishGameMechanicActionDto) return false

        other as FinishGameMechanicActionDto

        if (reason != other.reason) return false
        if (transition != other.transition) return false
        if (isGameFinished != other.isGameFinished) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded with multiplier 31; a null transition or flag hashes to 0 through
        // Kotlin's nullable hashCode, so with both null the result is reason.hashCode() * 961.
        var result = reason.hashCode()
        result = 31 * result + transition.hashCode()
        result = 31 * result + isGameFinished.hashCode()
        return result
    }

    override fun toString(): String {
        return "FinishGameMechanicActionDto(reason=$reason, transition=$transition, isGameFinished=$isGameFinished)"
    }
}
