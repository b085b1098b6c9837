/*
 * A Rule that holds only when the hand contains at least the required number of cards for every
 * listed card name.
 */
package cardgame.rules

import app.card.rank.Card
import rules.check.ResultController
import rules.check.Rule

class NecessaryCardsCondition(
    val playerCards: List<Card>,
    vararg cardTypes: NecessaryCardType
) : Rule {

    val necessaryCardTypes: List<NecessaryCardType>

    init {
        // At least one card type is required, because all() on an empty list would return true.
        if (cardTypes.isEmpty()) throw IllegalArgumentException("Please add a NecessaryCardType")
        this.necessaryCardTypes = cardTypes.toList()
    }

    override fun <R> check(controller: ResultController<R>): Boolean {
        return necessaryCardTypes.all { necessaryCardType ->
            playerCards.count { it.cardName == necessaryCardType.cardName } >= necessaryCardType.count
        }
    }

    class NecessaryCardType(val count: Int, val cardName: Card.CardName) {
        /**
         * Shorthand that requires one card of the given name.
         */
        constructor(cardName: Card.CardName) : this(1, cardName)
    }
}
