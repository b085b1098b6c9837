/*
 * Round-history entry recording a player's connection state and creation time; the type also
 * implements Player through its playerId, and notLiveDuration may be absent from input.
 */
package app.dto3

import game.player.ConnectionState
import game.player.Player
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("connection")
data class PlayerConnectionItemDto(
    override val playerId: String,
    
    val state: ConnectionState,
    
    val notLiveDuration: Long? = null,
    
    override val createdAt: String,
): RoundHistoryItemDto(), Player
