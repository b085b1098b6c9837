/*
 * A rule that holds when every given card is either released in the game or among the client
 * player's cards. The factory takes both lists from the context, and of only forwards to from.
 * Building with no cards throws IllegalArgumentException.
 */
package app.lorsara

import app.card.rank.Card
import game.bot.BotPlayerContext
import rules.check.ResultController
import rules.check.Rule

/**
 * Released- and owned-cards.
 *
 * @property playerCards of client-player
 * @property releasedCards of entire game
 */
class OwnedOrReleasedRule private constructor(
    private val playerCards: List<Card>,
    private val releasedCards: List<Card>,
    vararg card: Card
) : Rule {

    companion object {

        fun from(provider: BotPlayerContext, vararg cards: Card): OwnedOrReleasedRule =
            OwnedOrReleasedRule(provider.playerCards, provider.releasedCards, *cards)

        // The name the rule builders of app.tute call.
        fun of(provider: BotPlayerContext, vararg cards: Card): OwnedOrReleasedRule = from(provider, *cards)
    }

    private val cards: List<Card>

    init {
        if (card.isEmpty()) {
            throw IllegalArgumentException("Please add cards")
        }
        cards = listOf(*card)
    }

    override fun <R> check(controller: ResultController<R>): Boolean {
        // Stops at the first card found in neither list, so for X released and Y neither released
        // nor owned, the result is false.
        cards.forEach { card ->
            if (!releasedCards.contains(card) &&
                !playerCards.contains(card)
            ) {
                return false
            }
        }
        return true
    }
}
