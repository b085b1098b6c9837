/*
 * True only when autoStepLastCard is enabled and the player holds exactly one card.
 */
package game.bot

import app.config.EngineBotConfig
import game.user.JassPlayer

class SingleCardChecker(
    private val engineBotConfig: EngineBotConfig
) {
    fun isSingleCardPlayer(player: JassPlayer): Boolean {
        if (!engineBotConfig.autoStepLastCard) return false
        return player.cards.size == 1
    }
}
