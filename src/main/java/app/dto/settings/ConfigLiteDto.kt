/*
 * Carries a compact table configuration for serialization, with the timeout in milliseconds and
 * rules nullable.
 */
package app.dto.settings

import app.game.PlayersMode
import app.game.PointsMode
import app.player.RulesDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is set explicitly, so encoded data keeps its type identifier if the class moves.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.config.ConfigLiteDto")
data class ConfigLiteDto constructor(
    val mode: String?,
    val players: PlayersMode,
    val points: PointsMode,
    val timeoutTimeMillis: Int,
    val rulesPreset: String,
    val isPrivate: Boolean?,
    val isChatEnabled: Boolean?,
    val isBotsEnabled: Boolean?,
    val rules: RulesDto?
)
