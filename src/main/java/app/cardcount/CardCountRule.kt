package app.cardcount

import app.card.rank.Card
import app.card.rank.Suit
import game.bot.BotPlayerContext
import game.bot.BotTableContext
import rules.check.ResultController
import rules.check.Rule

/**
 * Bot condition on the number of cards in hand: at least [count] cards of [suit], or, without a suit,
 * exactly [count] cards in all (ofTotal with 1: the last card).
 */
class CardCountRule private constructor(
    private val cards: List<Card>,
    private val suit: Suit?,
    private val count: Int,
) : Rule {

    override fun <R> check(controller: ResultController<R>): Boolean =
        if (suit == null) cards.size == count else cards.count { it.suit == suit } >= count

    companion object {
        fun ofSuit(context: BotPlayerContext, suit: Suit, count: Int) = CardCountRule(context.playerCards, suit, count)

        fun ofSuit(context: BotTableContext, suit: Suit, count: Int) = CardCountRule(context.cards, suit, count)

        fun ofTotal(context: BotPlayerContext, count: Int) = CardCountRule(context.playerCards, null, count)
    }
}

/**
 * The name the trump-contract rule builders (app.tute.ContractRulesBuilder) call the suit count check by.
 */
object CardCountChecks {
    fun countCheck(context: BotTableContext, suit: Suit, count: Int) = CardCountRule.ofSuit(context, suit, count)
}
