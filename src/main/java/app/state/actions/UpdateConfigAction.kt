/*
 * Client action bundling config, options, rules set type, rules and users; each field is nullable,
 * so any may be absent.
 */
package app.state.actions

import app.config2.ClientConfig
import app.game.GameOptions
import app.game2.Rules
import app.game2.RulesSetType
import game.player.GameUserInfo

data class UpdateConfigAction(
    val clientConfig: ClientConfig?,
    val options: GameOptions?,
    val rulesSetType: RulesSetType?,
    val rules: Rules?,
    val users: List<GameUserInfo>?
) : ClientAction()
