/*
 * Checks DefaultCombinationProvider on fixed hands for player "a" in a three-player game with
 * HEART as trump. getCombinations gives every scored combination, getBestCombination a single
 * pick, and findCombination one named type against a Round. Each test builds hands with the cards
 * fixture, calls the provider and compares type, points and cards. The summary helper turns
 * results into a set so list order does not matter, and sortedByOrder is checked on its own for
 * the ordering.
 */
package cardgame.combinations

import app.card.rank.Card.CardName.*
import app.card.rank.Suit.*
import app.cards.combinations.DefaultCardCombinationFinder
import app.concurrency.UuidGenerator
import app.game.PlayersMode
import app.model.CombinationDetails
import app.model.CombinationFactory
import app.model.CombinationType
import app.model.sortedByOrder
import app.player.RulesDto
import app.round.Round
import fixtures.cards
import fixtures.gameConfig
import fixtures.player
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import reason.CombinationReason
import settings.FormSettings

class CombinationProviderTest {
    /**
     * One provider, built from the real finder, a factory with UuidGenerator ids and a logger,
     * serves every test, since each call passes its own hand, players, trump and config.
     */
    private val provider = DefaultCombinationProvider(DefaultCardCombinationFinder(), CombinationFactory(UuidGenerator), Logger())
    /**
     * Only "a" at seat 0 is marked active in its FormSettings, and every call in this class asks
     * for "a".
     */
    private val players = listOf(player("a", 0, options = FormSettings(isActive = true)), player("b", 1), player("c", 2))
    private val config = gameConfig(PlayersMode.THREE_PLAYERS)

    /**
     * The (type, points, cards) triples leave out everything else on CombinationDetails, such as
     * generated ids, and the set ignores the order the provider returns.
     */
    private fun List<CombinationDetails>.summary() = map { Triple(it.type, it.points, it.cards) }.toSet()

    @Test
    fun runsAndFourOfAKind() {
        val hand = cards(SPADE, JACK, DAME, KING) + cards(CLUB, JACK, DAME, KING, ACE) +
            listOf(SPADE, HEART, DIAMOND, CLUB).flatMap { cards(it, NINE) } + cards(DIAMOND, SEVEN)
        // The spade jack-dame-king make three in a row for 20, the four clubs jack to ace make
        // four in a row for 50, and the four nines score 150. The lone diamond seven joins
        // nothing.
        val found = provider.getCombinations("a", hand, players, HEART, config)
        assertEquals(
            setOf(
                Triple(CombinationType.THREE_IN_ROW, 20, cards(SPADE, JACK, DAME, KING)),
                Triple(CombinationType.FOUR_IN_ROW, 50, cards(CLUB, JACK, DAME, KING, ACE)),
                Triple(CombinationType.FOUR_NINES, 150, cards(DIAMOND, NINE) + cards(SPADE, NINE) + cards(HEART, NINE) + cards(CLUB, NINE)),
            ),
            found.summary(),
        )
        // The scenes list them by the priorities of Combinable, highest first.
        assertEquals(listOf(CombinationType.FOUR_NINES, CombinationType.FOUR_IN_ROW, CombinationType.THREE_IN_ROW), found.sortedByOrder().map { it.type })
        // Six in a row score as five in a row.
        val six = cards(DIAMOND, SEVEN, EIGHT, NINE, TEN, JACK, DAME)
        // Seven to dame of diamonds is a run of six, but only one FIVE_IN_ROW for 100 is expected,
        // made of the first five cards, seven to jack.
        assertEquals(setOf(Triple(CombinationType.FIVE_IN_ROW, 100, six.take(5))), provider.getCombinations("a", six, players, HEART, config).summary())
    }

    @Test
    fun sevenInRowOnlyFromTrump() {
        // This config turns on checkOnlyTrumpDebertz, so a seven-card run counts as SEVEN_IN_ROW
        // only in the trump suit.
        val onlyTrump = gameConfig(PlayersMode.THREE_PLAYERS, RulesDto(checkOnlyTrumpDebertz = true))
        val trumpRun = cards(HEART, SEVEN, EIGHT, NINE, TEN, JACK, DAME, KING)
        // single() also asserts that the heart run yields exactly one combination, and its points
        // come from the config's pointsMode rather than a fixed number.
        val sevenInRow = provider.getCombinations("a", trumpRun, players, HEART, onlyTrump).single()
        assertEquals(CombinationType.SEVEN_IN_ROW to onlyTrump.pointsMode.points, sevenInRow.type to sevenInRow.points)
        // Off trump the run is cut to a shorter one and marked as rejected for it.
        val split = provider.getCombinations("a", cards(SPADE, SEVEN, EIGHT, NINE, TEN, JACK, DAME, KING), players, HEART, onlyTrump).single()
        assertEquals(CombinationType.FIVE_IN_ROW, split.type)
        assertEquals(setOf(CombinationReason.REJECTED_NOT_TRUMP_SEVEN_IN_ROW_COMBINATION), split.reasons)
        // Without the rule any suit makes seven in a row.
        assertEquals(CombinationType.SEVEN_IN_ROW, provider.getCombinations("a", cards(SPADE, SEVEN, EIGHT, NINE, TEN, JACK, DAME, KING), players, HEART, config).single().type)
    }

    @Test
    fun belaAndSevens() {
        // The hand holds the dame and king of both hearts and spades. Only the trump pair is
        // expected as BELA for 20, so the spade pair gives nothing.
        val bela = provider.getBestCombination("a", cards(HEART, DAME, KING) + cards(SPADE, DAME, KING), players, HEART, config)
        assertEquals(Triple(CombinationType.BELA, 20, cards(HEART, DAME, KING)), bela?.let { Triple(it.type, it.points, it.cards) })
        // The spade pair plus the trump king alone, without the trump dame, gives no best
        // combination at all.
        assertNull(provider.getBestCombination("a", cards(SPADE, DAME, KING) + cards(HEART, KING), players, HEART, config))

        // findCombination takes the trump from the Round. SEVEN_TRUMP below finds the heart seven,
        // so HEART is the trump here.
        val round = Round(1, 0, HEART)
        val sevens = listOf(SPADE, HEART, DIAMOND, CLUB).flatMap { cards(it, SEVEN) }
        assertEquals(CombinationType.FOUR_SEVENS, provider.findCombination(CombinationType.FOUR_SEVENS, sevens, round)?.type)
        // Dropping the first entry, the spade seven, leaves three sevens, which is not enough for
        // FOUR_SEVENS.
        assertNull(provider.findCombination(CombinationType.FOUR_SEVENS, sevens.drop(1), round))
        assertEquals(cards(HEART, SEVEN), provider.findCombination(CombinationType.SEVEN_TRUMP, sevens, round)?.cards)
        // The spade seven is not the trump seven, so SEVEN_TRUMP finds nothing.
        assertNull(provider.findCombination(CombinationType.SEVEN_TRUMP, cards(SPADE, SEVEN), round))
    }
}
