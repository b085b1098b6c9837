/*
 * Checks whether the player can play a given card, or a non-trump card of a given name, and turns
 * the outcome into a CardRule. Instances come from the Factory; optional preference calls set
 * ordering flags before toResult. toResult throws a BotException if no priority was set.
 */
package game.rules

import app.card.rank.Card
import app.card.rank.Card.CardName
import game.bot.BotPlayerContext
import errors.BotException
import app.game2.CardRule
import app.game2.Rule

class CardPlayCheck private constructor(

        val playerCards: List<Card>,
        val realisedCards: List<Card>,
        val cardName: CardName? = null,
        val card: Card? = null,
        var compareBySuitCount: Boolean? = null,
        var compareByRealisedCardCount: Boolean? = null

) : BaseCheck<List<Card>, CardPlayCheck>(result = card?.run { listOf(this) }) {

    override fun toResult(): Rule<List<Card>?> {
        // Evaluated before the counts because filterCards replaces result, which both counts read.
        val isSatisfied = isSatisfied()
        // A null flag passes null for that count, so CardRule gets a count only when that ordering
        // was requested.
        return CardRule(if (compareByRealisedCardCount != null) realisedSuitCount() else null,
                if (compareBySuitCount != null) playerSuitCount() else null,
                priority ?: throw BotException("Priority can't be null"), result, isSatisfied)
    }

    // The card filter runs first, so a failed filter returns false without consulting the check
    // rule.
    @Throws(BotException::class)
    override fun isSatisfied(): Boolean = filterCards(playerCards) && super.isSatisfied()

    fun preferRealisedCount(): CardPlayCheck {
        compareByRealisedCardCount = true
        return this
    }

    fun preferSuitCount(): CardPlayCheck {
        compareBySuitCount = true
        return this
    }

    fun avoidSuitCount(): CardPlayCheck {
        compareBySuitCount = false
        return this
    }

    // Keeps the cards with the wanted name that are not trumps and stores them, sorted if requested, as the result
    @Throws(BotException::class)
    fun filterCards(playerCards: List<Card>): Boolean {
        // For a specific card, holding it is enough, and result stays the single-card list set at
        // construction.
        if (card != null) return playerCards.contains(card)
        val name = cardName ?: throw BotException("Can't find card without necessary parameters")
        var filteredCards = playerCards.filter { it.name == name }
                .filter { trump?.run { it.suit != this } ?: true }
        if (filteredCards.isEmpty()) return false
        filteredCards = when {
            // When both flags are set, realised-count ordering wins.
            compareByRealisedCardCount != null -> filteredCards.sortedWith(SuitCountComparator(realisedCards, compareByRealisedCardCount!!))
            compareBySuitCount != null -> filteredCards.sortedWith(SuitCountComparator(playerCards, compareBySuitCount!!))
            else -> filteredCards
        }
        result = filteredCards
        return true
    }


    // Orders cards by how many cards of their suit are in the list, descending when max is set
    class SuitCountComparator(val playerCards: List<Card>, val max: Boolean) : Comparator<Card> {
        override fun compare(a: Card, b: Card): Int {
            var aCount = 0
            var bCount = 0
            playerCards.forEach { card ->
                if (card.suit == a.suit) aCount += 1
                if (card.suit == b.suit) bCount += 1
            }
            // Example: with three hearts and one club in the list and max true, compare(heart,
            // club) = 1 - 3 = -2, so hearts sort first.
            return if (max) bCount - aCount else aCount - bCount
        }
    }

    // For each card in cards, counts the result cards of the same suit and keeps the largest; this
    // is 0 if either list is empty.
    fun maxSuitCount(resultCards: List<Card>, cards: List<Card>): Int {
        var maxCount = 0
        cards.forEach { card ->
            var count = 0
            resultCards.forEach { if (it.suit == card.suit) count += 1 }
            if (maxCount < count) maxCount = count
        }
        return maxCount
    }

    fun playerSuitCount(): Int = if (result != null) maxSuitCount(result!!, playerCards) else 0

    fun realisedSuitCount(): Int = if (result != null) maxSuitCount(result!!, realisedCards) else 0

    companion object Factory {

        // The rule builders (app.tute.MoveGenerator) reach the factory as CardPlayCheck.factory.
        val factory: Factory get() = this

        fun forCard(provider: BotPlayerContext, card: Card) = CardPlayCheck(provider.playerCards, provider.realisedCards, card = card)

        fun forCardName(provider: BotPlayerContext, cardName: CardName) = CardPlayCheck(provider.playerCards, provider.realisedCards, cardName = cardName)

    }

}
