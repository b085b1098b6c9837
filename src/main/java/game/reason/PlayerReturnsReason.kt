/*
 * A ContinueGameReason variant encoded as PLAYER_RETURNS; unlike the GameReason player variants,
 * it does not implement PlayerReason.
 */
package game.reason

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PLAYER_RETURNS")
data class PlayerReturnsReason(val playerId: String): ContinueGameReason()
