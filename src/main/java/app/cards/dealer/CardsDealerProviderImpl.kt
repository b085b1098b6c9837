/*
 * Produces a game's card deck either by shuffling a locally built deck or by asking the deck
 * service for a permutation, and picks lot cards with at most one card per suit. dealCards chooses
 * the path from the provider type. The remote path sizes the trimmed deck, requests that many
 * indexes from zero to size minus one, maps them back to full-deck indexes and turns them into
 * cards. When the service result is a failure, the error is logged and the local shuffle is used
 * instead. Instances come only from create, which wraps the logger in a logging random source.
 */
package app.cards.dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.carddeck.CardDeckRequestUserData
import card.random.pool.GameCardDeckService
import logging.Logger
import randomness.LoggingRandomSource
import randomness.RandomSource

internal class CardsDealerProviderImpl private constructor(
    private val random: RandomSource,
    private val randomPoolProvider: GameCardDeckService,
    private val logger: Logger,
) : CardsDealerProvider {

    override suspend fun dealCards(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int, approximateRoundCountForGame: Int, userData: CardDeckRequestUserData, provider: CardsDealerProvider.DealerProviderType): List<Card> {
        return when(provider) {
            CardsDealerProvider.DealerProviderType.CUSTOM -> {
                // createDeck lays the deck out suit by suit. shuffleCards gets no repeat count
                // here, so the count is the default declared on the interface, since an override
                // cannot declare its own.
                val deck = createDeck(leftCardIndexForEachSuit, rightCardIndexForEachSuit)
                shuffleCards(deck)
            }
            CardsDealerProvider.DealerProviderType.RANDOM_ORG -> {
                getRandomOrgCards(leftCardIndexForEachSuit, rightCardIndexForEachSuit, approximateRoundCountForGame, userData, false)
            }
            CardsDealerProvider.DealerProviderType.RANDOM_ORG_SIGNED -> {
                getRandomOrgCards(leftCardIndexForEachSuit, rightCardIndexForEachSuit, approximateRoundCountForGame, userData, true)
            }
        }
    }

    private suspend fun getRandomOrgCards(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int, approximateRoundsCount: Int, userData: CardDeckRequestUserData, signed: Boolean): List<Card> {
        // The deck size is the number of suits times the ranks kept per suit. An empty rank range
        // gives zero, and then the requested max becomes -1.
        val cardsCountInDeck = Suit.entries.sumOf { cardIndexRange(leftCardIndexForEachSuit, rightCardIndexForEachSuit).count() }
        val cardDeckResult = randomPoolProvider.getCardDeck(approximateRoundsCount, userData,
            min = 0,
            max = cardsCountInDeck - 1,
            cardsCount = cardsCountInDeck,
            signed = signed)
        // Signed and unsigned requests fall back to the same local shuffle, so a service failure
        // still yields cards rather than an exception. The CUSTOM branch never calls back into
        // this method, so the recursion stops after one step.
        return if (cardDeckResult.isSuccess) {
            val deckResult = remapIndexes(cardDeckResult.getOrThrow().cards, leftCardIndexForEachSuit)
                .map { Card.fromIndex(it) }
            deckResult
        } else {
            val t = cardDeckResult.exceptionOrNull()
            logger.d("CardsDealerProvider", "createNewShuffledCardDeck error message = " + t?.message, t)
            dealCards(leftCardIndexForEachSuit, rightCardIndexForEachSuit, approximateRoundsCount, userData, CardsDealerProvider.DealerProviderType.CUSTOM)
        }
    }

    /**
     * Walks the list in order and keeps the first card of each suit not yet taken, stopping once
     * count cards are held. For example, count 2 over [club 7, club 9, heart 8] gives [club 7,
     * heart 8]. The result is shorter than count when the list has fewer distinct suits, and count
     * zero gives an empty list.
     */
    override fun pickCards(count: Int, cards: List<Card>): List<Card> {
        val result = mutableListOf<Card>()
        for (card in cards) {
            if (result.size == count) { break }

            if (result.contains(card)) { continue }

            if (result.any { it.suit == card.suit }) { continue }

            result.add(card)
        }

        return result
    }

    /**
     * Produces the suit-major order, with all kept ranks of one suit before the next, which is the
     * layout remapIndexes relies on when it divides by cards per suit.
     */
    override fun createDeck(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int): List<Card> {
        return Suit.entries
            .flatMap {suit -> cardIndexRange(leftCardIndexForEachSuit, rightCardIndexForEachSuit).map { Card.fromSuitIndex(suit, it) } }
    }

    /**
     * Copies the input first, then gives each shuffle the previous round's output. A times of zero
     * or less returns the copy in its original order.
     */
    override fun shuffleCards(cards: List<Card>, times: Int): List<Card> {
        var result: List<Card> = cards.toMutableList()
        repeat(times) {
            result = random.shuffle(result)
        }
        return result
    }

    // Rank indexes kept in each suit, trimmed by the left and right offsets
    private fun cardIndexRange(leftCardIndexForEachSuit: Int, rightCardIndexForEachSuit: Int): IntRange {
        // The range is empty once left plus right reaches RANKS_PER_SUIT.
        return leftCardIndexForEachSuit until Card.RANKS_PER_SUIT - rightCardIndexForEachSuit
    }

    // Maps indexes of the trimmed deck back to indexes of the full deck
    private fun remapIndexes(cards: List<Int>, leftCardIndexForEachSuit: Int): List<Int> {
        val cardsPerSuit = cards.size / Suit.entries.size
        // Example with left 5, right 0: 8 cards per suit, so trimmed index 9 becomes 1*13 + 5 + 1 = 19,
        // which is suit 1, rank 6. A list shorter than the suit count makes cardsPerSuit zero and
        // the division throws.
        return cards.map { (it / cardsPerSuit) * Card.RANKS_PER_SUIT + leftCardIndexForEachSuit + it % cardsPerSuit }
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Factory
    ///////////////////////////////////////////////////////////////////////////

    companion object Factory {

        /**
         * The random source uses the same logger that records service errors, so both kinds of
         * output reach the same logger.
         */
        fun create(randomPoolProvider: GameCardDeckService, logger: Logger): CardsDealerProvider {
            val random = LoggingRandomSource(logger)
            return CardsDealerProviderImpl(
                random = random,
                randomPoolProvider = randomPoolProvider,
                logger = logger
            )
        }

    }


}
