/*
 * A Rule that passes only when every required card is among the player's cards; the controller
 * argument is not used.
 */
package conditions

import app.card.rank.Card
import rules.check.ResultController
import rules.check.Rule

class ContainsAllCardsCondition(
    private val playerCards: List<Card>,
    vararg necessaryCards: Card,
) : Rule {
    private val necessaryCards: List<Card>

    init {
        // At least one card is required, since all() over an empty list would always pass.
        if (necessaryCards.isEmpty()) {
            throw IllegalArgumentException("Please add necessaryCards cards")
        }
        this.necessaryCards = listOf(*necessaryCards)
    }

    override fun <R> check(controller: ResultController<R>): Boolean =
        necessaryCards.all { it in playerCards }
}
