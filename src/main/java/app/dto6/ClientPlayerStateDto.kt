/*
 * Holds a player's round phase and readiness, plus optional timing fields, as a
 * kotlinx-serializable value; only state and ready must be present when decoding.
 */
package app.dto6

import game.player.PlayerRound
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.player.state.ClientPlayerStateDto")
data class ClientPlayerStateDto(
    val startFromTime: Long? = null,
    val startFrom: String? = null,
    val playerTurnTimeout: String? = null,
    val waitPlayerUntilTime: String? = null,
    val state: PlayerRound.GamePhase,
    val ready: Boolean,
    val tag: String? = null
) {
}
