/*
 * Carries a termination reason, an optional room transition and a nullable finished flag to
 * clients, encoded under the polymorphic tag "finishing".
 */
package app.dto5

import app.model.serializable.TerminationGameReason
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("finishing")
data class FinishingGameToClientActionDto(
    val reason: TerminationGameReason,
    val transition: GameToRoomTransitionDto?,
    val isGameFinished: Boolean?,
    override val aid: String?
) : ToClientAction() {
    /**
     * The empty companion gives extension functions a place to attach.
     */
    companion object
}
