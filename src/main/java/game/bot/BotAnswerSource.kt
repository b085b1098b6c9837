/*
 * Produces the client action a bot player sends for the current table state.
 */
package game.bot

import G9.ClientAction
import app.client.jass.JassTable
import app.config.EngineBotConfig

interface BotAnswerSource {

    fun getAnswer(
        playerId: String,
        table: JassTable,
        botConfig: EngineBotConfig
    ): ClientAction

}
