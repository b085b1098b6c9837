package app.cards.dealer

import app.card.rank.Card
import app.carddeck.CardDeckRequestUserData

/**
 * Makes decks. A deck keeps, in every suit, the ranks from [leftCardIndexForEachSuit] up to 12 less
 * rightCardIndexForEachSuit: 5 and 0 give SEVEN to ACE, the 32-card deck.
 */
interface CardsDealerProvider {

    /** Where a shuffled deck comes from: a local shuffle, or the random.org pool (plain or signed). */
    enum class DealerProviderType {
        CUSTOM,
        RANDOM_ORG,
        RANDOM_ORG_SIGNED,
    }

    /** A shuffled deck from [provider]; a random.org failure falls back to a local shuffle. */
    suspend fun dealCards(
        leftCardIndexForEachSuit: Int,
        rightCardIndexForEachSuit: Int,
        approximateRoundCountForGame: Int,
        userData: CardDeckRequestUserData,
        provider: DealerProviderType,
    ): List<Card>

    /** Up to [count] cards of [cards], at most one of each suit. */
    fun pickCards(count: Int, cards: List<Card>): List<Card>

    /** The unshuffled deck, suit by suit. */
    fun createDeck(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int): List<Card>

    /** A copy of [cards] shuffled [times] times. */
    fun shuffleCards(cards: List<Card>, times: Int = 1): List<Card>

    // The names the deck factory (dealer.CardDeckFactoryImpl) calls these by.
    suspend fun getCardDeck(
        playersCount: Int,
        playerWithDeckId: Int,
        approximateRoundCountForGame: Int,
        userData: CardDeckRequestUserData,
        forceProvider: DealerProviderType,
    ): List<Card> = dealCards(playersCount, playerWithDeckId, approximateRoundCountForGame, userData, forceProvider)

    fun drawCardsFromDeck(count: Int, cards: List<Card>): List<Card> = pickCards(count, cards)

    fun withDefaults(cardDeck: List<Card>): List<Card> = shuffleCards(cardDeck)

    fun createStandardDeck(playersCount: Int, playerWithDeckId: Int): List<Card> =
        createDeck(playersCount, playerWithDeckId)
}
