/*
 * Carries a table's full configuration as a serializable value; the last four fields are nullable,
 * so they may be null.
 */
package app.dto.settings

import app.game.PlayersMode
import app.game.PointsMode
import app.player.RulesDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded type identifier comes from this fixed serial name, not from the Kotlin class path.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.config.ConfigDto")
data class ConfigDto constructor(
    val rules: RulesDto,
    val rulesSetType: String,
    val options: OptionsDto,
    val playersMode: PlayersMode,
    val pointsMode: PointsMode,
    val timeoutTime: Int,
    val isPrivate: Boolean?,
    val dealerStrategy: String?,
    val league: String?,
    val mode: String?
)
