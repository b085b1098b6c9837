/*
 * Builds the card deck for a round from a chosen dealer strategy. The strategy passed in is used
 * first, and the configured one when it is null. A strategy picks one of these sources: a fixed
 * list of cards from the config, the cards of the previous round rebuilt into a deck, a deck from
 * cardsDealerProvider with a forced provider type, or cards requested by the host. Standard decks
 * come from the provider's createStandardDeck and then go through withDefaults. drawCards keeps no
 * deck between calls.
 */
package dealer

import app.card.rank.Card
import app.card.rank.CardOrderComparator
import app.card.toIdValue
import app.carddeck.CardDeckRequestUserData
import app.cards.dealer.CardsDealerProvider
import app.config.DealerConfig
import app.round.PreviousRound
import app.cards.Bribe
import logging.Logger2
import table.CardOnTable

/**
 * Создает колоду, обеспечивает выдачу колоды для раздачи
 */
class CardDeckFactoryImpl(
    private val dealerConfig: DealerConfig,
    private val cardsDealerProvider: CardsDealerProvider,
    private val logger: Logger2,
) : CardDeckFactory {
    override suspend fun createShuffledCardDeck(
        previousRound: PreviousRound?,
        approximateRoundCountForGame: Int,
        userData: CardDeckRequestUserData,
        dealerStrategy: DealerStrategy?,
        requestedCards: List<Card>?,
    ): List<Card> {
        // A null dealerStrategy argument falls back to dealerConfig.dealerStrategy.
        return when (dealerStrategy ?: dealerConfig.dealerStrategy) {
            // FAKE returns the configured cards mapped through toIdValue, with no shuffling. When
            // the config has no card list, it uses a standard shuffled deck instead.
            DealerStrategy.FAKE ->
                dealerConfig.cards
                    ?.map { it.toIdValue() }
                    ?.toList()
                    ?: createStandardShuffledCardDeck()
            // A fresh standard deck is built when previousRound is null or when it has no card
            // deck, because the previous cards are then null.
            DealerStrategy.BASED_ON_PREVIOUS -> createStandardShuffledCardDeck(
                previousCards = previousRound?.getCardsFromPreviousRound()
            )
            // These three strategies take the same path: five players, player 0 holds the deck,
            // and the CUSTOM provider is forced.
            DealerStrategy.EQUAL_HAND_BY_POINTS,
            DealerStrategy.EQUAL_HAND_BY_VALUE,
            DealerStrategy.STANDARD -> cardsDealerProvider.getCardDeck(
                playersCount = 5,
                playerWithDeckId = 0,
                approximateRoundCountForGame = approximateRoundCountForGame,
                userData = userData,
                forceProvider = CardsDealerProvider.DealerProviderType.CUSTOM,
            )
            DealerStrategy.RANDOM_ORG -> cardsDealerProvider.getCardDeck(
                playersCount = 5,
                playerWithDeckId = 0,
                approximateRoundCountForGame = approximateRoundCountForGame,
                userData = userData,
                forceProvider = CardsDealerProvider.DealerProviderType.RANDOM_ORG,
            )
            DealerStrategy.RANDOM_ORG_SIGNED ->
                cardsDealerProvider.getCardDeck(
                    playersCount = 5,
                    playerWithDeckId = 0,
                    approximateRoundCountForGame = approximateRoundCountForGame,
                    userData = userData,
                    forceProvider = CardsDealerProvider.DealerProviderType.RANDOM_ORG_SIGNED
                )
            // Host-requested cards are returned unchanged. When they are null, the method calls
            // itself again with the configured strategy.
            DealerStrategy.REQUEST_HOST_STANDARD -> requestedCards
                ?: run {
                    logger.d(
                        "DealerInteractor",
                        "Card deck is empty for HOST_STANDARD dealer strategy",
                    )
                    createShuffledCardDeck(
                        previousRound = previousRound,
                        approximateRoundCountForGame = approximateRoundCountForGame,
                        userData = userData,
                        dealerStrategy = if (dealerConfig.dealerStrategy == DealerStrategy.REQUEST_HOST_STANDARD) {
                            DealerStrategy.STANDARD
                        } else {
                            dealerConfig.dealerStrategy
                        },
                        requestedCards = null,
                    )
                }
        }
    }

    /**
     * Each call builds a new standard deck and draws count cards from it, so two calls do not
     * share a deck.
     */
    override fun drawCards(count: Int): List<Card> {
        val cards = createStandardShuffledCardDeck()
        return cardsDealerProvider.drawCardsFromDeck(count, cards)
    }

    override fun createStandardShuffledCardDeck(
        previousCards: List<Card>?
    ): List<Card> {
        val cards = createDeckOrUsePrevious(
            previousCards = previousCards,
        )
        return cardsDealerProvider.withDefaults(
            cardDeck = cards,
        )
    }

    private fun createDeckOrUsePrevious(
        previousCards: List<Card>? = null,
    ): List<Card> {
        return when {
            // Any non-null previousCards is returned as given, even an empty list. Only null
            // builds a new deck.
            previousCards != null -> previousCards
            else -> cardsDealerProvider.createStandardDeck(playersCount = 5, playerWithDeckId = 0)
        }
    }

    /**
     * Rebuilds the previous round's deck from three sources: the cards played in bribes, the cards
     * left in the deck, and the freza card. The trump card is added too, unless it was already
     * played.
     */
    private fun PreviousRound.getCardsFromPreviousRound(): List<Card>? {
        val cardDeck = getCardDeck() ?: return null
        val cardsOnTable = bribes.map(Bribe::cards)
            .flatten()
            .map(CardOnTable::card)
        val cards = (cardsOnTable + cardDeck.cards + listOfNotNull(
            cardDeck.trumpCard.takeIf { it !in cardsOnTable },
            cardDeck.frezaCard
        )).toSet()
        // The rebuilt deck is used only when it holds exactly 32 distinct cards. With 31, for
        // example, the cards are logged in ascending order and a new standard deck is returned.
        return if (cards.size != 32) {
            logger.d(
                "DealerInteractor",
                "Cards count should be 32, but it's:" +
                    " ${cards.size}, cards: ${cards.sortedWith(CardOrderComparator.ASCENDING)}"
            )
            createDeckOrUsePrevious()
        } else {
            cards.toList()
        }
    }
}
