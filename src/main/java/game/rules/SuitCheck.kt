/*
 * Checks whether the player holds any card of one suit and converts that into a SuitRule carrying
 * how many such cards they hold. The result is the suit itself from construction. toResult throws
 * if withPriority was never called.
 */
package game.rules

import app.card.rank.Card
import app.card.rank.Suit
import errors.BotException
import app.game2.Rule
import app.game2.SuitRule

class SuitCheck private constructor(

        private val playerCards: List<Card>,
        private val suit: Suit
) : BaseCheck<Suit, SuitCheck>(result = suit) {

    /**
     * Computed once, when the check is built.
     */
    private val suitCount = playerCards.filter { it.suit == suit }.size

    override fun toResult(): Rule<Suit?> {
        return SuitRule(suitCount, priority ?: throw BotException("Priority can't be null"), result, isSatisfied())
    }

    @Throws(BotException::class)
    override fun isSatisfied(): Boolean = hasSuit() && super.isSatisfied()

    fun hasSuit(): Boolean {
        // The satisfied check then also needs the inherited check rule to pass.
        return playerCards.filter { it.suit == suit }.firstOrNull() != null
    }

    companion object Factory {

        fun forSuit(playerCards: List<Card>, suit: Suit) = SuitCheck(playerCards, suit)

        // The trump-contract rule builders (app.tute.ContractRulesBuilder) call it this way.
        val factory: Factory get() = this

        fun create(playerCards: List<Card>, suit: Suit) = forSuit(playerCards, suit)

    }

}
