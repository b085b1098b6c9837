/*
 * Serializable snapshot of a player's round phase; only state is required, and the timing,
 * readiness, tag and connection fields default to null.
 */
package app.player.dto

import game.player.PlayerRound
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName below fixes the serialized type name, so the encoded form does not follow this
 * Kotlin package.
 */
@Serializable
@SerialName("com.zenvevan.data.models.serializable.player.PlayerStateDto")
data class PlayerStateDto(
	val startFromTime: Long? = null,
	val startFrom: String? = null,
	val playerTurnTimeout: String? = null,
	val waitPlayerUntilTime: String? = null,
	val state: PlayerRound.GamePhase,
	val ready: Boolean? = null,
	val tag: String? = null,
	val connection: PlayerConnectionDto? = null
)
