package dealer

import app.card.rank.Card
import app.card.rank.Suit
import app.carddeck.CardDeckRequestUserData
import app.carddeck.RandomOrgConfig
import app.carddeck.UserInfoData
import app.cards.dealer.CardsDealerProvider
import app.config.DealerConfig
import card.random.pool.GameCardDeckService
import kotlinx.coroutines.runBlocking
import logging.Logger
import logging.Logger2
import modules.engineDealerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import randomorg.RandomOrgServer

/** A random.org deal through the engine's dealer module, pointed at the stand-in server by the setting RandomOrgConfig reads. */
class RandomOrgDealTest {
    private val deck = Suit.entries.flatMap { suit -> Card.CardName.entries.map { Card.of(suit, it) } }.toSet()
    private val userData = CardDeckRequestUserData(listOf(UserInfoData("p0", "Ann"), UserInfoData("p1", "Bob")), "game-1")

    /** Deals two rounds of one game with [baseUrl] as the random.org address; gives the decks and the pool's record of the game. */
    private fun deal(baseUrl: String) = runBlocking {
        System.setProperty(RandomOrgConfig.BASE_URL_PROPERTY, baseUrl)
        try {
            val di = DI {
                import(engineDealerModule())
                bind<Logger>() with singleton { Logger() }
                bind<Logger2>() with singleton { instance<Logger>() }
            }.direct
            val factory = CardDeckFactoryImpl(DealerConfig(), di.instance<CardsDealerProvider>(), di.instance())
            val decks = List(2) { factory.createShuffledCardDeck(null, 6, userData, DealerStrategy.RANDOM_ORG_SIGNED, null) }
            decks to di.instance<GameCardDeckService>().getGame(userData.gameId)
        } finally {
            System.clearProperty(RandomOrgConfig.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun dealFromRandomOrgElseLocalShuffle() {
        val server = RandomOrgServer().start()
        val url = server.baseUrl
        val (decks, record) = server.use { deal(url) }
        decks.forEach { assertEquals(32, it.size); assertEquals(deck, it.toSet()) }
        // Each round takes the next deck of the pool; the values index the 32 cards, SEVEN to ACE of each suit.
        val recorded = record!!.rounds.map { round -> round.cards.map { Card.of(Suit.entries[it / 8], Card.CardName.entries[it % 8]) } }
        assertEquals(decks, recorded)
        assertNotNull(record.signature)

        // The server is down now: the deal falls back to the local shuffle.
        val (fallback, noRecord) = deal(url)
        fallback.forEach { assertEquals(32, it.size); assertEquals(deck, it.toSet()) }
        assertNull(noRecord)
    }
}
