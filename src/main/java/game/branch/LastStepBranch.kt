/*
 * Returns a selector that logs whether the context is on its last step, then builds rules with
 * lastBranch on the last step and middleBranch otherwise.
 */
package game.branch

import game.bot.BotPlayerContext
import debug.DebugLogger
import app.game2.RuleList
import logging.Logger2

fun <R : Any> lastStepBranch(middleBranch: (BotPlayerContext) -> RuleList<R>, lastBranch: (BotPlayerContext) -> RuleList<R>, logger: Logger2): (BotPlayerContext) -> RuleList<R> {
    return {
        val lastStep = it.isLastStep
        DebugLogger.logMessage(logger, "Is last step?: $lastStep")
        if (lastStep) lastBranch(it) else middleBranch(it)
    }
}
