/*
 * Serializable table options with chat, bot and partner-screen flags, a bot level and two timing
 * values; the SerialName fixes its serialized type name.
 */
package app.dto.settings

import app.game.Bidding
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("games.jass.logic.data.models.serializable.table.config.OptionsDto")
data class OptionsDto(
    val isEnableChat: Boolean?,
    val isBotsEnabled: Boolean?,
    val botIntelligenceLevel: Bidding,
    val timeForCountdown: Int,
    val timeForBot: Int,
    val isEnableChoosePartnerScreen: Boolean?,
)
