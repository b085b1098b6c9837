package game.branch

import game.bot.BotPlayerContext
import debug.DebugLogger
import app.game2.RuleList
import logging.Logger2

/**
 * Selects a rule-list builder by the needToPutHigherTrump flag in the context's rule config,
 * logging the flag before delegating.
 */
fun <R : Any> higherTrumpBranch(teamGameRules: (BotPlayerContext) -> RuleList<R>, nonTeamGameRules: (BotPlayerContext) -> RuleList<R>, logger: Logger2): (BotPlayerContext) -> RuleList<R> {
    return {
        val trumpHigher = it.config.rules.needToPutHigherTrump
        DebugLogger.logMessage(logger, "Need to put higher trump: $trumpHigher")
        if (trumpHigher) teamGameRules(it) else nonTeamGameRules(it)
    }
}
