/*
 * Builds HandDistributorImpl with the real dealer analyzer, round scoring and deck rules, then
 * checks the two deals of a round over an unshuffled deck. It also checks that PlayerReducer
 * records a lucky factor when a hand is dealt. The deal helper runs distributeInitialHands, then
 * passes its cardsLeft and trump card to distributeCards together with the players holding their
 * first cards. It finally checks that every deck card ends up exactly once across hands, leftovers
 * and the shown card.
 */
package dealer

import app.card.rank.Card
import app.card.rank.Card.CardName.*
import app.card.rank.Suit
import app.cards.combinations.DefaultCardCombinationFinder
import app.concurrency.UuidGenerator
import app.config.DealerConfig
import app.game.PlayersMode
import app.model.CombinationFactory
import app.rules.StandardDeckRules
import cardgame.combinations.DefaultCombinationEvaluator
import cardgame.combinations.DefaultCombinationProvider
import cardgame.combinations.WinnerCombinationProviderImpl
import fixtures.cards
import fixtures.gameConfig
import fixtures.player
import game.reducer2.PlayerHandReducer
import game.reducer2.PlayerReducer
import gamelogic.GameLogicProviderImpl
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import params.GameParamsProvider
import scoring.DefaultRoundScoring
import settings.FormSettings
import teams.TeamResolver
import winners.PointsWinnersProviderImpl

/** The two deals of a round, through the distributor and hand balancer the engine's DI builds. */
class HandDistributorTest {
    /**
     * The logger and factory are shared by the scoring, the combination provider and the reducer
     * built below.
     */
    private val logger = Logger()
    private val factory = CombinationFactory(UuidGenerator)
    /**
     * The same scoring instance feeds both DealerAnalyzer and the lucky-factor test, which
     * recomputes the expected card points with it.
     */
    private val scoring = DefaultRoundScoring(TeamResolver(), PointsWinnersProviderImpl(), factory, logger)
    private val distributor = HandDistributorImpl(
        GameLogicProviderImpl(), TeamResolver(), GameParamsProvider(),
        DealerAnalyzer(
            DefaultCombinationEvaluator(DefaultCombinationProvider(DefaultCardCombinationFinder(), factory, logger), WinnerCombinationProviderImpl(TeamResolver(), logger), logger),
            scoring, StandardDeckRules(), DealerConfig(), logger,
        ),
        DealerConfig(),
    )
    /**
     * Unshuffled: all card names of the first suit, then the next suit, and so on, so the
     * positions a distributor takes cards from can be read as indexes into this list.
     */
    private val deck = Suit.entries.flatMap { suit -> Card.CardName.entries.map { Card.of(suit, it) } }

    @Test
    fun dealSizes() {
        // Three players: 6 cards each two at a time, the trump is the last card; then hands of 9 and one card shown.
        val three = deal(PlayersMode.THREE_PLAYERS, finalHand = 9, leftAfter = 4)
        // Cards go out two at a time around three seats. Each pass of six cards gives p0 the first
        // pair, p1 the next and p2 the last, so p0 gets 0,1 then 6,7 then 12,13.
        assertEquals(listOf(0, 1, 6, 7, 12, 13).map(deck::get), three.playersCards.getValue("p0"))
        // p2 takes the last pair of each pass: 4,5 then 10,11 then 16,17.
        assertEquals(listOf(4, 5, 10, 11, 16, 17).map(deck::get), three.playersCards.getValue("p2"))
        // Four players take the whole deck: hands of 8 and nothing shown.
        deal(PlayersMode.FOUR_PLAYERS, finalHand = 8, leftAfter = 0)
    }

    @Test
    fun aDealtHandWithoutCombinationsRecordsTheLuckyFactorOfItsCardPoints() {
        // The reducer is built on the same scoring, so its recorded points can be compared with
        // scoring.calculateCardPoints.
        val reducer = PlayerReducer(PlayerHandReducer(scoring, StandardDeckRules(), logger, DealerConfig()))
        val seat = player("p0", 0)
        val hand = cards(Suit.HEART, JACK, NINE) + cards(Suit.SPADE, ACE, TEN) + cards(Suit.CLUB, KING, DAME) + cards(Suit.DIAMOND, SEVEN, EIGHT)
        // The hand is dealt to a single seat with nothing shown on the table and HEART as trump.
        val dealt = reducer.distributeCards(seat, hand, emptyList(), gameConfig(PlayersMode.FOUR_PLAYERS), listOf(seat), Suit.HEART)
        val points = scoring.calculateCardPoints(hand, Suit.HEART, DealerConfig().dealerStrategy)
        // The seat's one existing lucky factor stays first, followed by the card points of the
        // dealt hand under the default dealer strategy.
        assertEquals(listOf(seat.hand.luckyFactors.single().value, points), dealt.hand.luckyFactors.map { it.value })
    }

    /**
     * Returns the first deal so callers can check which deck positions each seat got.
     */
    private fun deal(mode: PlayersMode, finalHand: Int, leftAfter: Int): FirstRoundCards {
        val config = gameConfig(mode)
        // Only seat 0 chooses the suit and is active, which is why the trump card is expected in
        // p0's second deal.
        val seats = List(mode.playersCount) { player("p$it", it, options = FormSettings(isChoseSuit = it == 0, isActive = it == 0)) }
        val first = distributor.distributeInitialHands(deck, seats, config)
        // The first deal turns up the deck's last card as the trump card.
        assertEquals(deck.last(), first.trumpCard)
        assertTrue(first.playersCards.values.all { it.size == 6 })

        // The second deal needs the players holding their first six cards, so they are copied with
        // them.
        val holding = seats.map { it.copy(cards = first.playersCards.getValue(it.playerId)) }
        val second = distributor.distributeCards(first.cardsLeft, first.trumpCard, first.trumpCard.suit, holding, config)
        // First and second deals together reach the final hand size: 6 + 3 = 9 for three players
        // and 6 + 2 = 8 for four.
        holding.forEach { assertEquals(finalHand, it.cards.size + second.playersCards.getValue(it.playerId).size) }
        assertTrue(first.trumpCard in second.playersCards.getValue("p0"))
        // Three players: 18 cards, then 9, then 4 left. The count of 32 below then also needs the
        // shown card to be present.
        assertEquals(leftAfter, second.cardsLeft.size)
        // With no cards left, as with four players (24 + 8 = 32), there is no shown card.
        if (leftAfter == 0) assertNull(second.frezaCard)
        // Together, the first hands, second hands, leftovers and shown card must be the whole deck
        // with no card counted twice.
        val dealt = first.playersCards.values.flatten() + second.playersCards.values.flatten() + second.cardsLeft + listOfNotNull(second.frezaCard)
        assertEquals(deck.toSet(), dealt.toSet())
        assertEquals(32, dealt.size)
        return first
    }
}
