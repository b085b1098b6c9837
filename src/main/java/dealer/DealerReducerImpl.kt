/*
 * Implements the dealer moves with Kotlin list operators, so each call builds a new list; only
 * addCard applies sortHands, and only mergeCards logs.
 */
package dealer

import app.card.rank.Card
import app.card.rank.CardOrderComparator
import logging.Logger2

/** [sortHands]: hands that gain a card are kept in card order. */
class DealerReducerImpl(
    private val logger: Logger2,
    private val sortHands: Boolean,
) : DealerReducer {

    override fun removeCard(cards: List<Card>, postTrumpCard: Card): List<Card> = cards - postTrumpCard

    override fun addCard(dealtCards: List<Card>, preTrumpCard: Card): List<Card> {
        val cards = dealtCards + preTrumpCard
        return if (sortHands) cards.sortedWith(CardOrderComparator) else cards
    }

    /**
     * Boolean keys sort false before true, so trump-suit cards come first; CardOrderComparator
     * then orders the cards within each group.
     */
    override fun reorderCards(cards: List<Card>, trumpCard: Card): List<Card> =
        cards.sortedWith(compareBy<Card> { it.suit != trumpCard.suit }.then(CardOrderComparator))

    override fun mergeCards(deckCards: List<Card>, dealtCards: List<Card>): List<Card> {
        // Subtracting a set drops every deck card equal to any dealt card.
        val left = deckCards - dealtCards.toSet()
        logger.log2("DealerReducer", "${deckCards.size - left.size} of ${deckCards.size} deck cards dealt")
        return left
    }
}
