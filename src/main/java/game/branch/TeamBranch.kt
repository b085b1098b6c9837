/*
 * Builds a selector that uses teamGameRules only when the game is a team game and the partner's
 * card is winning the table; partnerGotBribe does that winner lookup.
 */
package game.branch

import game.bot.BotPlayerContext
import debug.DebugLogger
import app.game2.RuleList
import logging.Logger2
import gamelogic.GameLogicProvider

fun <R : Any> teamBranch(
        teamGameRules: (BotPlayerContext) -> RuleList<R>, nonTeamGameRules: (BotPlayerContext) -> RuleList<R>,
        gameLogicProvider: GameLogicProvider, logger: Logger2
): (BotPlayerContext) -> RuleList<R> {
    return {
        val teamGame = it.isTeamGame
        DebugLogger.logMessage(logger, "Is team game?: $teamGame")
        if (teamGame) {
            val partnerGot = partnerGotBribe(gameLogicProvider, it)
            DebugLogger.logMessage(logger, "Is partner got Bribe?: $partnerGot")
            if (partnerGot) teamGameRules(it) else nonTeamGameRules(it)
        } else {
            nonTeamGameRules(it)
        }
    }
}

fun partnerGotBribe(logicProvider: GameLogicProvider, botPlayerContext: BotPlayerContext): Boolean {
    with(botPlayerContext) {
        // With no partner the answer is false, so nonTeamGameRules is used.
        val currentPartner = partner ?: return false
        return logicProvider.findWinnerCard(cardsOnTable, trump).playerId == currentPartner.playerId
    }
}
