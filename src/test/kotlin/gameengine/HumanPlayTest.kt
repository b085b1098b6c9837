/*
 * Plays a game through PluginHost with p0 as the human seat, over a fixed deck. The host records
 * events from subscribed streams; runUntil advances the game until a condition holds, and call
 * sends a screen action. The first test covers passing in the trade, announcing combinations, one
 * refused disabled card, putting legal cards, opening the last trick, the round's points and
 * waiting for "ready". The second covers the partner choice and the seating that follows from the
 * teams.
 */
package gameengine

import app.card.rank.Card.CardName.ACE
import app.card.rank.Card.CardName.DAME
import app.card.rank.Card.CardName.EIGHT
import app.card.rank.Card.CardName.JACK
import app.card.rank.Card.CardName.KING
import app.card.rank.Card.CardName.NINE
import app.card.rank.Card.CardName.SEVEN
import app.card.rank.Card.CardName.TEN
import app.card.rank.Suit.CLUB
import app.card.rank.Suit.DIAMOND
import app.card.rank.Suit.HEART
import app.card.rank.Suit.SPADE
import gameengine.PluginHost.Companion.cards
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 8-10 with the human seat p0: its trade, its combinations and its cards, as the host's screen sends them. */
@RunWith(RobolectricTestRunner::class)
class HumanPlayTest {
    // p0 holds the four aces and the club jack and nine; the bots hold no club; the trump card is the club ten.
    private val deck = PluginHost.deck(
        listOf(
            cards(CLUB, JACK, NINE, ACE) + cards(DIAMOND, ACE) + cards(HEART, ACE) + cards(SPADE, ACE),
            cards(DIAMOND, SEVEN, EIGHT) + cards(HEART, SEVEN, EIGHT) + cards(SPADE, SEVEN, EIGHT),
            cards(DIAMOND, NINE, TEN) + cards(HEART, NINE, TEN) + cards(SPADE, NINE, TEN),
            cards(DIAMOND, JACK, DAME) + cards(HEART, JACK, DAME) + cards(SPADE, JACK, DAME),
        ),
        cards(DIAMOND, KING) + cards(HEART, KING) + cards(SPADE, KING) + cards(CLUB, SEVEN, EIGHT, DAME, KING, TEN),
    )
    /**
     * One host per test instance, with the fixed deck and p0 played by the test instead of a bot.
     */
    private val host = PluginHost(humanSeat = true, deck = deck)

    /**
     * It is p0's turn when the first entry of the latest turns event has a tag that is not JSON
     * null.
     */
    private fun myTurn() = host.last("observePlayerTurns")?.jsonArray?.get(0)?.jsonObject?.get("tag").let { it != null && it !is JsonNull }

    @Test
    fun humanTradesShowsCombinationsAndPlaysLegalCards() {
        // The streams must be subscribed before the game starts, so that no early event is missed.
        host.subscribe(
            "observeScene", "observePlayerTurns", "observeTrump", "observeValidationError", "observeAskAboutCombinations",
            "observeLastBribeEnabled", "observeLastBribe",
        )
        host.subscribeWith("observePlayerHandById", "p0")
        host.subscribeWith("observeCardOnTheTableById", "p0")
        // Expectants are shown before the game starts.
        host.showExpectants()
        host.startGame()
        // The first turn for p0 comes in the trade, which the scene confirms.
        host.runUntil { myTurn() }
        assertEquals("TRADE", host.scenes().last())
        // The bots pass the club ten; the human passes it too, and p1 names hearts in the second circle.
        assertEquals(PluginHost.Answer.Ok(null), host.call("pass"))
        // The expected trump event, compared as text.
        val trump = "{\"suit\":\"HEART\",\"isSelected\":true}"
        host.runUntil { "EARN_POINTS" in host.scenes() && host.last("observeTrump").toString() == trump }
        assertEquals(trump, host.last("observeTrump").toString())

        // The human's turns: the four aces are announced with the first card; a disabled card is refused once.
        var asked = false
        var refused = false
        var first: Int? = null
        while ("CALC_POINTS" !in host.scenes()) {
            // Waits for the round's end, for the combination question, or for p0's turn with at
            // least one enabled card.
            host.runUntil {
                "CALC_POINTS" in host.scenes() || (!asked && host.last("observeAskAboutCombinations") != null) ||
                    (myTurn() && host.hand(host.last("observePlayerHandById")).second.isNotEmpty())
            }
            // The combination question is answered yes once, which announces the four aces.
            if (!asked && host.last("observeAskAboutCombinations") != null) {
                asked = true
                host.call("combinationChoice", true)
            }
            // hand gives the whole hand and the cards enabled for this turn.
            val (cards, enabled) = host.hand(host.last("observePlayerHandById"))
            // continue goes back to the loop check, which ends the loop once CALC_POINTS is
            // reached.
            if ("CALC_POINTS" in host.scenes() || enabled.isEmpty()) continue
            // A disabled card exists only when some cards are ruled out; the first one is clicked
            // once and must be refused with CARD_VALIDATION_HAS_SAME_CARD.
            if (!refused && cards.size > enabled.size) {
                refused = true
                host.call("onClickDisabledCard", (cards - enabled.toSet()).first())
                host.runUntil { host.last("observeValidationError") != null }
                assertEquals(JsonPrimitive("CARD_VALIDATION_HAS_SAME_CARD"), host.last("observeValidationError"))
            }
            // Always the first enabled card, then waiting until the hand shrinks.
            host.call("onCardPut", enabled.first())
            host.runUntil { host.hand(host.last("observePlayerHandById")).first.size < cards.size }
            // The card shows at the player's place; a trick's last card may be picked up before this looks.
            val shown = { host.valuesOf("observeCardOnTheTableById").any { it.toString().contains("\"card\":${enabled.first()},") } }
            host.runUntil(shown)
            assertTrue(shown())
            if (first == null) first = enabled.first()
            // Seven cards before this put means p0 put one card earlier, and the opened last trick
            // must hold that card among four.
            if (cards.size == 7) {
                // The first trick, opened: its four cards, the human's among them.
                host.call("switchLastBribe", true)
                host.runUntil { host.last("observeLastBribe") != null }
                val trick = host.last("observeLastBribe")!!.jsonObject["cards"]!!.jsonArray.map { it.jsonObject["card"]!!.jsonPrimitive.int }
                assertTrue("$trick", trick.size == 4 && first in trick)
                host.call("switchLastBribe", false)
            }
        }
        // Both the announcement and the refusal must have happened during the round.
        assertTrue(asked && refused)
        host.runUntil { host.last("observeLastBribeEnabled") == JsonPrimitive(true) }
        assertEquals(JsonPrimitive(true), host.last("observeLastBribeEnabled"))
        val points = host.callJson("getPoints")!!.jsonObject
        // The points must add up by the host's check and contain the FOUR_ACES combination.
        host.assertPointsAddUp(points)
        assertTrue(points["roundPoints"].toString().contains("\"type\":\"FOUR_ACES\",\"cards\":[12,25,38,51]"))
        // The next round waits for the human to be ready.
        var steps = 0
        // Forty steps without "ready" must leave the game at CALC_POINTS.
        host.runUntil { steps++ == 40 }
        assertEquals("CALC_POINTS", host.scenes().last())
        // Only after "ready" does the next trade start.
        assertEquals(PluginHost.Answer.Ok(null), host.call("ready"))
        host.runUntil { host.scenes().last() == "TRADE" }
        assertEquals("TRADE", host.scenes().last())
    }

    @Test
    fun humanChoosesAPartnerAndTheSeatsFollowTheTeams() {
        // The partner screen is enabled in the config before the game starts.
        host.config = host.config.copy(options = host.config.options.copy(isEnableChoosePartnerScreen = true))
        host.subscribe("observeScene", "observeUsers", "observeTeamDataExpectant")
        host.startGame()
        host.runUntil { "CHOOSE_PARTNER" in host.scenes() }
        // p0 picks p1 as partner.
        assertEquals(PluginHost.Answer.Ok(null), host.call("partnerChoice", "p1"))
        host.runUntil { host.last("observeTeamDataExpectant") != null }
        val teams = host.last("observeTeamDataExpectant")!!.jsonObject
        // Teams: p0 with p1, p2 with p3.
        assertEquals(listOf(listOf("p0", "p1"), listOf("p2", "p3")), listOf("team1", "team2").map { t -> teams[t]!!.jsonArray.map { it.jsonPrimitive.content } })
        // Partners sit opposite; the trade starts once the teams are shown.
        host.finishExpectants()
        val seats = { host.last("observeUsers")?.jsonArray?.map { it.jsonObject["playerId"]!!.jsonPrimitive.content } }
        // Partners sit opposite, so the seats go p0, p2, p1, p3.
        host.runUntil { "TRADE" in host.scenes() && seats() == listOf("p0", "p2", "p1", "p3") }
        // The scene list shows the game went from waiting through the partner choice to the trade.
        assertEquals(listOf("WAITING", "CHOOSE_PARTNER", "TRADE"), host.scenes())
        assertEquals(listOf("p0", "p2", "p1", "p3"), seats())
    }
}
