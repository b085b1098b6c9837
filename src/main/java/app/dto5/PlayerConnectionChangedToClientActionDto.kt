/*
 * Serializable server-to-client message, tagged "player_connection", that reports a player's new
 * connection state with optional reconnect details and aid; its toString gives a compact readable
 * form.
 */
package app.dto5

import game.player.ConnectionState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("player_connection")
data class PlayerConnectionChangedToClientActionDto(
    val playerId: String,
    val state: ConnectionState,
    val isNoneActivePlayers: Boolean?,
    val timeToReconnect: String?,
    override val aid: String?
): ToClientAction() {
    // Lists only the optional fields that carry a value; isNoneActivePlayers only when true.
    override fun toString() = buildString {
        append("PlayerConnectionChangedToClientActionDto(")
        // Required fields come first and null entries are dropped, so playerId p1, state S and
        // only aid a7 print as PlayerConnectionChangedToClientActionDto(playerId='p1', state=S,
        // aid=a7).
        append(
            listOf(
                "playerId='$playerId'",
                "state=$state",
                isNoneActivePlayers.takeIf { it == true }?.let { "isNoneActivePlayers=$it" },
                timeToReconnect?.let { "reconnectUntilTime=$it" },
                aid?.let { "aid=$it" }
            ).filterNotNull().joinToString(", ")
        )
        append(")")
    }
}
