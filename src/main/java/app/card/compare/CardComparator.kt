package app.card.compare

import app.card.rank.Card
import app.card.rank.Suit
import app.card.rank.getCardRank

/**
 * Orders the cards of a trick from the strongest to the weakest: trumps first, then the cards of
 * [firstCardSuit]; cards of other suits are weakest and equal.
 */
class CardComparator(private val trump: Suit?, private val firstCardSuit: Suit) : Comparator<Card> {
    override fun compare(a: Card, b: Card): Int =
        b.getCardRank(trump, firstCardSuit) - a.getCardRank(trump, firstCardSuit)
}
