/*
 * Checks needed cards against the game's released cards, in one of two modes chosen by which
 * factory built the rule. Built from cards, check is true only when every listed card is released,
 * and the controller is left untouched. Built from names, check narrows the controller's result
 * list to cards whose suit has every named card released. It writes that list back only if the
 * list shrank, and is true when any card remains.
 */
package app.lorsara

import app.card.rank.Card
import app.card.rank.Card.CardName
import game.bot.BotPlayerContext
import rules.check.ResultController
import rules.check.Rule

@Suppress("TOO_LONG_FUNCTION")
class NeededCardsRule private constructor(
    private val releasedCards: List<Card>,
    private val neededCards: List<Card>? = null,
    private var neededCardsName: List<CardName>? = null,
) : Rule {

    companion object {

        fun from(provider: BotPlayerContext, vararg cards: Card): NeededCardsRule = NeededCardsRule(
            releasedCards = provider.releasedCards,
            neededCards = cards.toList()
        )

        fun fromNames(provider: BotPlayerContext, vararg cards: CardName): NeededCardsRule = NeededCardsRule(
            releasedCards = provider.releasedCards,
            neededCardsName = cards.toList()
        )

        // The names the rule builders of app.tute call.
        fun forCards(provider: BotPlayerContext, vararg cards: Card): NeededCardsRule = from(provider, *cards)

        fun forCardNames(provider: BotPlayerContext, vararg cards: CardName): NeededCardsRule =
            fromNames(provider, *cards)
    }

    override fun <R> check(controller: ResultController<R>): Boolean {
        neededCards?.let {
            // An empty needed list makes all() true, so a rule built from no cards always passes.
            return it.all { releasedCards.contains(it) }
        }

        neededCardsName?.let {
            // Keeps a result card only if, for its suit, the card of every needed name is
            // released.
            val result = controller.result as List<Card>

            val remainingCards: MutableList<Card> = mutableListOf()
            // For example, with names [A, B], a suit-S card stays only when both S-A and S-B are
            // released.
            result.forEach { card ->
                var allCardsReleased = true

                for (neededCardName in neededCardsName!!) {
                    val cardName = Card.create(card.suit, neededCardName)
                    allCardsReleased = allCardsReleased and releasedCards.contains(cardName)
                }

                if (allCardsReleased) {
                    remainingCards.add(card)
                }
            }

            if (result.size != remainingCards.size) {
                controller.result = remainingCards as R
            }
            return remainingCards.isNotEmpty()
        }
        // Not reachable through the factories, since each of them sets exactly one of the two
        // lists.
        throw IllegalStateException("Can't support this mode")
    }
}
