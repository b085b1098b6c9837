package gameengine

import app.card.rank.Card
import app.card.rank.Suit
import app.carddeck.RandomOrgConfig
import app.game.PointsMode
import app.player.RulesDto
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import randomorg.RandomOrgServer

/** Single games where every seat is a bot, as the host drives them through GameEnginePlugin. */
@RunWith(RobolectricTestRunner::class)
class SingleGameBotsTest {
    private val host = PluginHost()

    private fun state(path: String) = host.last(path)?.jsonObject?.get("state")?.jsonPrimitive?.content

    @Test
    fun job6_7_11_gameStartsDealsAndBotsTakeTheirTurns() {
        host.subscribe("observeScene", "observeGameLifecycle", "observeUsers", "observeGameInfo", "observeCardDeck", "observePlayerTurns")
        host.subscribeWith("observePlayerTurnById", "p1")
        host.startGame()
        assertEquals(PluginHost.Answer.Ok(null), host.call("switchGameInfo", true))
        host.runUntil {
            "EARN_POINTS" in host.scenes() && host.last("observeUsers") != null && host.last("observeGameInfo") != null &&
                host.valuesOf("observeCardDeck").any { it.toString().contains("\"size\":7") }
        }

        assertEquals(listOf("WAITING", "TRADE", "EARN_POINTS"), host.scenes().take(3))
        assertEquals("CREATED", state("observeGameLifecycle"))
        assertEquals(listOf("p0", "p1", "p2", "p3"), host.last("observeUsers")!!.jsonArray.map { it.jsonObject["playerId"]!!.jsonPrimitive.content })
        assertNotNull(host.last("observeGameInfo")!!.jsonObject["trump"])
        // The first deal leaves 7 cards and the trump card; the second deals them all.
        val decks = host.valuesOf("observeCardDeck").filterNotNull().map { it.jsonObject }
        assertTrue(decks.any { it["size"]!!.jsonPrimitive.int == 7 && it["trumpCard"]!!.jsonPrimitive.int in 0..51 })
        assertEquals(0, host.callJson("getCardDeck")!!.jsonObject["size"]!!.jsonPrimitive.int)
        // p1 (after the dealer p0) has the first trade turn, and the bot answers it.
        assertTrue(host.valuesOf("observePlayerTurnById").any { it!!.jsonObject["tag"] !is JsonNull })
        assertTrue(host.valuesOf("observePlayerTurns").any { turns -> turns!!.jsonArray.count { it.jsonObject["tag"] !is JsonNull } == 1 })
    }

    @Test
    fun job7_randomOrgDealsEachRoundFromItsOwnSequence() = RandomOrgServer().start().use { server ->
        System.setProperty(RandomOrgConfig.BASE_URL_PROPERTY, server.baseUrl)
        try {
            val game = PluginHost()
            game.config = game.config.copy(pointsMode = PointsMode.SMALL, dealerStrategy = "RANDOM_ORG_SIGNED")
            game.subscribe("observeScene", "observeGameHistoryEvents")
            game.startGame()
            val secondRound = {
                game.valuesOf("observeGameHistoryEvents").map { it!!.jsonObject }
                    .firstOrNull { it["type"]!!.jsonPrimitive.content == "roundHistory" && it["roundNumber"]!!.jsonPrimitive.int == 1 }
            }
            game.runUntil { secondRound() != null }
            // The game's record lists the values of each round's deal in turn: two different orders of the 32 cards.
            val indexes = secondRound()!!["gameEndedHistory"]!!.jsonObject["metadata"]!!.jsonObject["randomData"]!!.jsonObject["indexes"]!!
                .jsonArray.map { it.jsonPrimitive.int }
            val (first, second) = indexes.chunked(32)
            assertEquals(listOf((0..31).toList(), (0..31).toList()), listOf(first.sorted(), second.sorted()))
            assertNotEquals(first, second)
        } finally {
            System.clearProperty(RandomOrgConfig.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun job12_roundEndsWithPointsThatAddUpIsRecordedAndTheNextGameStarts() {
        // A test game ends at 51 points: after its first round.
        host.config = host.config.copy(pointsMode = PointsMode.TEST)
        host.subscribe("observeScene", "observeStatisticsEvents", "observeGameHistoryEvents")
        host.startGame()
        host.runUntil { "CALC_POINTS" in host.scenes() }

        val points = host.callJson("getPoints")!!.jsonObject
        host.assertPointsAddUp(points)
        val winners = host.callJson("getRoundWinner")!!.jsonArray
        assertEquals(2, winners.size)
        // The game's winners are the round's, and the statistics say whether p0 is one of them.
        assertEquals(winners, host.callJson("getGameWinner"))

        val statistics = { host.valuesOf("observeStatisticsEvents").map { it!!.jsonObject["type"]!!.jsonPrimitive.content }.distinct() }
        host.runUntil { host.valuesOf("observeGameHistoryEvents").any { "roundHistory" in it.toString() } && "gamePlayed" in statistics() }
        assertEquals(listOf("partyPlayed", "gamePlayed"), statistics())
        assertEquals(JsonPrimitive("p0") in winners, host.last("observeStatisticsEvents")!!.jsonObject["win"] == JsonPrimitive(true))
        val round = host.valuesOf("observeGameHistoryEvents").map { it!!.jsonObject }.first { it["type"]!!.jsonPrimitive.content == "roundHistory" }
        val items = round["items"]!!.jsonArray.map { it.jsonObject }
        // All 32 cards were dealt once, and the recorded team points are the round's points.
        val dealt = items.filter { it["type"]!!.jsonPrimitive.content == "cards" }
            .flatMap { it["playersCards"]!!.jsonObject.values.flatMap { hand -> hand.jsonArray.map { c -> c.jsonPrimitive.int } } }
        assertEquals(32, dealt.toSet().size)
        assertEquals(32, dealt.size)
        val recorded = items.last { it["type"]!!.jsonPrimitive.content == "points" }["points"]!!.jsonArray.sumOf { it.jsonObject["points"]!!.jsonPrimitive.int }
        assertEquals(points["cells"]!!.jsonArray.sumOf { it.jsonObject["finalRoundPoints"]!!.jsonPrimitive.content.toIntOrNull() ?: 0 }, recorded)
        // Once every seat is ready, a new game is dealt.
        val games = { host.valuesOf("observeGameHistoryEvents").count { it!!.jsonObject["type"]!!.jsonPrimitive.content == "gameHistory" } }
        host.runUntil { host.scenes().size > 4 && games() == 2 }
        assertEquals(listOf("WAITING", "TRADE", "EARN_POINTS", "CALC_POINTS", "TRADE"), host.scenes())
        assertEquals(2, games())
    }

    @Test
    fun job18_savedGameContinuesInANewSession() {
        // Dealt in order: p2 holds four dames and p3 four kings, shown with the first trick and settled at its end.
        val deck = Suit.entries.flatMap { PluginHost.cards(it, *Card.CardName.entries.toTypedArray()) }
        val first = PluginHost(deck = deck)
        first.config = first.config.copy(rules = RulesDto(oneTryToProtectBella = true, fineAfterThirdFailedContract = 0))
        first.subscribe("observeScene", "observePersistentEvents", "observeCardsOnTheTable")
        first.startGame()
        first.runUntil { "EARN_POINTS" in first.scenes() && first.last("observeCardsOnTheTable").toString().contains("p1") }
        assertEquals(PluginHost.Answer.Ok(null), first.call("foreground", false))
        first.runUntil { first.eventsOf("observePersistentEvents").isNotEmpty() }
        val saved = first.last("observePersistentEvents")!!.jsonObject
        assertEquals("EARN_POINTS", saved["sceneId"]!!.jsonPrimitive.content)
        // The saved rules keep a flag that is set and a fine of 0.
        val rules = saved["config"]!!.jsonObject["rules"]!!.jsonObject
        assertEquals(listOf("true", "0"), listOf(rules["oneTryToProtectBella"].toString(), rules["fineAfterThirdFailedContract"].toString()))

        host.subscribe("observeScene")
        host.startGame(saved["state"]!!.jsonPrimitive.content)
        host.runUntil { "CALC_POINTS" in host.scenes() }
        // The saved round goes on where it stood (no new trade), and the combinations shown count.
        assertEquals(listOf("WAITING", "EARN_POINTS", "CALC_POINTS"), host.scenes().take(3))
        val points = host.callJson("getPoints")!!.jsonObject
        host.assertPointsAddUp(points)
        assertTrue(points["roundPoints"].toString().contains("\"type\":\"combination\""))
    }
}
