/*
 * Builds a selector that, for each bot context, compares the card now winning the table with the
 * player's first predicate-matching card in comparator order, logs the outcome and delegates to
 * one of two rule-list builders.
 */
package game.branch

import app.card.rank.Card
import app.card.compare.CardComparator
import game.bot.BotPlayerContext
import debug.DebugLogger
import errors.BotException
import app.game2.RuleList
import logging.Logger2
import gamelogic.GameLogicProvider

// Chooses the branch by whether the player's best matching card beats the card currently winning the bribe
fun <R : Any> bribeBranch(
        canGetBranch: (BotPlayerContext) -> RuleList<R>, cantGetBranch: (BotPlayerContext) -> RuleList<R>, gameLogicProvider: GameLogicProvider,
        predicate: (Card) -> Boolean, logger: Logger2
): (BotPlayerContext) -> RuleList<R> {
    return {
        // Ordering depends on the trump and the suit of the card on the table; with no card on the
        // table a BotException is thrown.
        val bribeComparator = with(it) { CardComparator(trump, cardOnTable?.card?.suit ?: throw BotException("Can't find firstCard")) }
        val maxRankCard = gameLogicProvider.findWinnerCard(it.cardsOnTable, it.trump).card
        // If no card in hand matches the predicate, first() throws.
        val maxBribeCard = it.playerCards.filter(predicate).sortedWith(bribeComparator).first()
        val isCanGet = bribeComparator.compare(maxRankCard, maxBribeCard) > 0
        DebugLogger.logMessage(logger, "Can player get bribe?: $isCanGet")
        if (isCanGet) canGetBranch(it) else cantGetBranch(it)
    }
}
