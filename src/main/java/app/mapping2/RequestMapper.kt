/*
 * Turns an incoming config-update DTO into the domain UpdateConfigModel.
 */
package app.mapping2

import app.card.toConfigDto
import app.clientconfig.dto.UpdateConfigModelDto
import app.config2.UpdateConfigModel
import app.game.GameOptions
import app.mapper.toDomainRules
import app.mapper.toGameRules

/**
 * Each optional section is converted only when present, so an absent section stays null in the
 * model. rulesSetType is copied without conversion.
 */
fun UpdateConfigModelDto.mapRecord(): UpdateConfigModel {
    val clientConfig = this.clientConfig?.toDtoPair()
    val rules = this.rules?.toGameRules()
    val options2: GameOptions? = this.options2?.let { toDomainRules(it) }
    val users = this.users?.map { it.toConfigDto() }
    return UpdateConfigModel(
        clientConfig = clientConfig,
        options = options2,
        rulesSetType = rulesSetType,
        rules = rules,
        users = users,
    )
}
