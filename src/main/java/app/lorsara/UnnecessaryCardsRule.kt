package app.lorsara

import app.card.rank.Card
import game.bot.BotPlayerContext
import rules.check.ResultController
import rules.check.Rule

/**
 * Is no card part of player cards.
 *
 * @property playerCards of client-player
 * @property cards cards, of which no is allowed to be part of playerCards
 */
class UnnecessaryCardsRule(
    infoProvider: BotPlayerContext,
    vararg cards: Card
) : Rule {

    private val playerCards = infoProvider.playerCards

    private val unnecessaryCards: List<Card>

    init {
        // Empty input is rejected, so check always tests at least one card.
        if (cards.isEmpty()) {
            throw IllegalArgumentException("Please add unnecessaryCards cards")
        }
        this.unnecessaryCards = listOf(*cards)
    }

    /**
     * True when none of the cards is in playerCards; the controller is not used.
     */
    override fun <R> check(controller: ResultController<R>): Boolean =
        unnecessaryCards.none { playerCards.contains(it) }
}
