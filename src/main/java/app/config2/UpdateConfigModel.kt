/*
 * Groups client config, game options, rules set type, rules and users into one update, each part
 * nullable.
 */
package app.config2

import app.game.GameOptions
import app.game2.Rules
import app.game2.RulesSetType
import game.player.GameUserInfo

data class UpdateConfigModel(
    val clientConfig: ClientConfig?,
    val options: GameOptions?,
    val rulesSetType: RulesSetType?,
    val rules: Rules?,
    val users: List<GameUserInfo>?,
)
