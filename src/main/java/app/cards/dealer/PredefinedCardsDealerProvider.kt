/*
 * Gives fixed, repeatable results in place of the shuffling dealer. Every method ignores its
 * inputs and returns a list it already holds. dealCards and createDeck both return the deck passed
 * at construction, and pickCards returns the lot list. By default the deck is a hand-ordered
 * 32-card list and the lot list has four cards.
 */
package app.cards.dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.carddeck.CardDeckRequestUserData

// Always deals the same fixed cards instead of shuffled ones
internal class PredefinedCardsDealerProvider(
    private val cards: List<Card> = defaultDeck(),
    private val cardsForLot: List<Card> = defaultLotDeck(),
) : CardsDealerProvider {

    /**
     * The offsets, round count, user data and provider type have no effect, and each call returns
     * the same list instance.
     */
    override suspend fun dealCards(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int, approximateRoundCountForGame: Int, userData: CardDeckRequestUserData, provider: CardsDealerProvider.DealerProviderType): List<Card> {
        return cards
    }

    /**
     * Both count and the given list are ignored, so a caller asking for fewer cards still receives
     * the whole lot list.
     */
    override fun pickCards(count: Int, cards: List<Card>): List<Card> {
        return cardsForLot
    }

    /**
     * Returns the same list as dealCards whatever trimming is asked for.
     */
    override fun createDeck(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int): List<Card> {
        return cards
    }

    /**
     * Returns the caller's own list unchanged rather than the predefined deck, so times has no
     * effect.
     */
    override fun shuffleCards(cards: List<Card>, times: Int): List<Card> {
        return cards
    }


    ///////////////////////////////////////////////////////////////////////////
    /// Defaults
    ///////////////////////////////////////////////////////////////////////////

    companion object Defaults {

        /**
         * Holds each of four suits from seven to ace exactly once, 32 cards in total. The four
         * groups of six and the last group of eight only split the literal, and the result is one
         * flat list in the written order.
         */
        fun defaultDeck(): List<Card> {
            val deck = mutableListOf<Card>()

            deck.addAll(listOf(
                Card.of(Suit.DIAMOND, Card.CardName.SEVEN),
                Card.of(Suit.CLUB, Card.CardName.NINE),
                Card.of(Suit.CLUB, Card.CardName.SEVEN),
                Card.of(Suit.CLUB, Card.CardName.TEN),
                Card.of(Suit.HEART, Card.CardName.JACK),
                Card.of(Suit.HEART, Card.CardName.KING)
            ))

            deck.addAll(listOf(
                Card.of(Suit.CLUB, Card.CardName.JACK),
                Card.of(Suit.SPADE, Card.CardName.ACE),
                Card.of(Suit.DIAMOND, Card.CardName.NINE),
                Card.of(Suit.DIAMOND, Card.CardName.TEN),
                Card.of(Suit.DIAMOND, Card.CardName.JACK),
                Card.of(Suit.HEART, Card.CardName.EIGHT)
            ))

            deck.addAll(listOf(
                Card.of(Suit.CLUB, Card.CardName.DAME),
                Card.of(Suit.HEART, Card.CardName.ACE),
                Card.of(Suit.HEART, Card.CardName.DAME),
                Card.of(Suit.HEART, Card.CardName.SEVEN),
                Card.of(Suit.SPADE, Card.CardName.SEVEN),
                Card.of(Suit.CLUB, Card.CardName.KING)
            ))

            deck.addAll(listOf(
                Card.of(Suit.SPADE, Card.CardName.EIGHT),
                Card.of(Suit.SPADE, Card.CardName.TEN),
                Card.of(Suit.HEART, Card.CardName.TEN),
                Card.of(Suit.SPADE, Card.CardName.JACK),
                Card.of(Suit.DIAMOND, Card.CardName.EIGHT),
                Card.of(Suit.SPADE, Card.CardName.DAME)
            ))

            deck.addAll(listOf(
                Card.of(Suit.DIAMOND, Card.CardName.ACE),
                Card.of(Suit.CLUB, Card.CardName.EIGHT),
                Card.of(Suit.DIAMOND, Card.CardName.KING),
                Card.of(Suit.SPADE, Card.CardName.NINE),
                Card.of(Suit.CLUB, Card.CardName.ACE),
                Card.of(Suit.SPADE, Card.CardName.KING),
                Card.of(Suit.DIAMOND, Card.CardName.DAME),
                Card.of(Suit.HEART, Card.CardName.NINE)
            ))

            return deck
        }

        /**
         * Holds two spades, so unlike the shuffling dealer's pickCards it does not keep one card
         * per suit.
         */
        fun defaultLotDeck(): List<Card> {
            return listOf(
                Card.of(Suit.CLUB, Card.CardName.SEVEN),
                Card.of(Suit.HEART, Card.CardName.SEVEN),
                Card.of(Suit.SPADE, Card.CardName.SEVEN),
                Card.of(Suit.SPADE, Card.CardName.EIGHT)
            )
        }

    }

}
