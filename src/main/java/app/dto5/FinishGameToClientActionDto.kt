/*
 * Sends a game-finish notice to the client with the same reason, optional transition and optional
 * finished flag as the finish mechanic action, plus an optional aid that overrides the parent's
 * property. Equality and hashing cover all four fields.
 */
package app.dto5

import app.model.serializable.TerminationGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("finish")
class FinishGameToClientActionDto(
    val reason: TerminationGameReason,
    val transition: GameToRoomTransitionDto?,
    val isGameFinished: Boolean?,
    override val aid: String?,
) : ToClientAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FinishGameToClientActionDto) return false

        other as FinishGameToClientActionDto

        if (reason != other.reason) return false
        if (transition != other.transition) return false
        if (isGameFinished != other.isGameFinished) return false
        // The aid takes part in equality, so two notices that match in everything but the aid are
        // not equal.
        if (aid != other.aid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reason.hashCode()
        result = 31 * result + transition.hashCode()
        result = 31 * result + isGameFinished.hashCode()
        // A null aid adds 0 here, which keeps hashing in step with equals.
        result = 31 * result + aid.hashCode()
        return result
    }

    override fun toString(): String {
        return "FinishGameToClientActionDto(reason=$reason, transition=$transition, isGameFinished=$isGameFinished, aid=$aid)"
    }
}
