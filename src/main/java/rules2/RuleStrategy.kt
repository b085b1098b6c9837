/*
 * Defines the contract for getting a bot's playable cards or suit choices, plus a logMessage
 * extension that discards every message passed to it.
 */
package rules2

import app.card.rank.Card
import app.card.rank.Suit
import game.bot.BotPlayerContext
import game.bot.BotTableContext
import logging.Logger2

interface RuleStrategy {

    fun getPlayableCards(ruleInfoProvider: BotPlayerContext): List<Card>

    fun getPlayerChoices(ruleInfoProvider: BotTableContext): List<Suit>

    companion object {
        // No-op: the message is not written anywhere
        fun Logger2.logMessage(message: String) {
        }
    }
}
