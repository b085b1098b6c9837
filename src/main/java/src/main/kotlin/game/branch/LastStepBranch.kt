package game.branch

import context.BotPlayerContext
import debug.DebugLogger
import app.game2.RuleList
import log.Logger2

fun <R : Any> lastStepBranch(middleBranch: (BotPlayerContext) -> RuleList<R>, lastBranch: (BotPlayerContext) -> RuleList<R>, logger: Logger2): (BotPlayerContext) -> RuleList<R> {
    return {
        // A non-null lastCard is taken as the last step of the bribe.
        val lastStep = it.lastCard != null
        DebugLogger.logMessage(logger, "Is last step?: $lastStep")
        if (lastStep) lastBranch(it) else middleBranch(it)
    }
}
