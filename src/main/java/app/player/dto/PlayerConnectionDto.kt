/*
 * A serializable player connection record; all three fields lack defaults, so decoding fails when
 * any is missing.
 */
package app.player.dto

import game.player.ConnectionState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenvevan.data.models.serializable.player.PlayerConnectionDto")
data class PlayerConnectionDto(
    val state: ConnectionState,
    val connectionChangedTime: String,
    val notLiveDurationRecord: String,
)
