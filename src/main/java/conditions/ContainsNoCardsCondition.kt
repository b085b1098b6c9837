/*
 * A Rule that passes only when none of the listed cards is among the player's cards; the
 * controller is not used.
 */
package conditions

import app.card.rank.Card
import rules.check.ResultController
import rules.check.Rule

class ContainsNoCardsCondition(
    private val playerCards: List<Card>,
    vararg unnecessaryCards: Card,
) : Rule {
    private val unnecessaryCards: List<Card>

    init {
        // At least one card is required, since all() over an empty list would always pass.
        if (unnecessaryCards.isEmpty()) {
            throw IllegalArgumentException("Please add unnecessaryCards cards")
        }
        this.unnecessaryCards = listOf(*unnecessaryCards)
    }

    override fun <R> check(controller: ResultController<R>): Boolean =
        unnecessaryCards.all { it !in playerCards }
}
