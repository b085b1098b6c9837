/*
 * Passes only when none of the given cards appears among the table's cards, which are mapped from
 * the table entries once at construction; check ignores its controller.
 */
package game.condition

import app.card.rank.Card
import rules.check.ResultController
import rules.check.Rule
import table.CardOnTable

class NoCardsOnTable(cardsOnTheTable: List<CardOnTable>, vararg cards: Card): Rule {
    val cardsOnTable = cardsOnTheTable.map { it.card }
    val requiredCards: List<Card>

    init {
        // An empty list would make none() true for any table, so construction fails instead.
        if (cards.isEmpty()) {
            throw IllegalArgumentException("Please add unnecessaryCards cards")
        }
        this.requiredCards = cards.toList()
    }


    override fun <R> check(controller: ResultController<R>): Boolean {
        return requiredCards.none {
            cardsOnTable.contains(it)
        }
    }
}
