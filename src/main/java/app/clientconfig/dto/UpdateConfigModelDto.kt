package app.clientconfig.dto

import app.game2.RulesSetType
import app.dto.settings.OptionsDto
import app.player.RulesDto
import app.player.dto.GameUserInfoDto
import kotlinx.serialization.Serializable

/**
 * Argument of `updateConfig`: only the sections that are sent change.
 */
@Serializable
data class UpdateConfigModelDto(
    val clientConfig: ClientConfigDto? = null,
    val rules: RulesDto? = null,
    val options2: OptionsDto? = null,
    val rulesSetType: RulesSetType? = null,
    val users: List<GameUserInfoDto>? = null,
)
