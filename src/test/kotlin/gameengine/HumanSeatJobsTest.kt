package gameengine

import app.card.rank.Suit
import app.clientconfig.dto.ClientConfigDto
import app.clientconfig.dto.UpdateConfigModelDto
import app.config2.GameType
import app.dto.settings.OptionsDto
import app.game.Bidding
import app.model.serializable.PlayerExitReasonDto
import app.scene.ChatSceneImpl
import game.model.error.ErrorStateDto
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import messages.MessageDto
import messages.TextMessageDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 13-16 and 18 of JOBS.md as the host calls them, in a single game with one human seat (p0, not auto-stepped)
 * and three bots, started and waiting in the TRADE scene.
 */
@RunWith(RobolectricTestRunner::class)
class HumanSeatJobsTest {
    private lateinit var host: PluginHost

    @Before
    fun startGame() {
        host = PluginHost(humanSeat = true)
        host.subscribe(
            "observeScene", "observeNewMessage", "observeEnabledChat", "observeLeftVoiceCount", "observeChatOpened",
            "observeSettingsOpened", "observeControlsEnabled", "observeControlsMode", "observeShowTutorial", "observeGameInfo",
            "observeLastBribe", "observeConfig", "observeClientConfig", "observePlayers", "observePlayersHandsMetadata",
            "observeError", "observeGameLifecycle", "observeTrumpSelectedExpectant", "observePlayerTurns",
        )
        host.subscribeWith("observeMessages", "ALL_UPDATES")
        host.subscribeWith("observePlayerById", "p1")
        host.subscribeWith("observePlayerMessageById", "p0")
        host.subscribeWith("observePlayerConnectionStateById", "p0")
        host.startGame()
        // The game then stands still: the bots wait for the human's trade turn or for the chosen trump's animation.
        host.runUntil { humanTurn() || host.last("observeTrumpSelectedExpectant") != null }
        assertEquals("TRADE", host.last("observeScene").field())
        // The streams the tests read first have sent their first values.
        val first = listOf(
            "observeLeftVoiceCount", "observeEnabledChat", "observeControlsMode", "observeShowTutorial", "observeConfig",
            "observeClientConfig", "observePlayers", "observePlayersHandsMetadata", "observePlayerById",
        )
        host.runUntil { first.all { host.eventsOf(it).isNotEmpty() } }
    }

    private fun humanTurn() = host.last("observePlayerTurns")?.jsonArray?.get(0).field("tag") != null

    /** Runs the game until the last value on [path] passes [done]; fails with that value otherwise. */
    private fun await(path: String, done: (JsonElement?) -> Boolean) {
        host.runUntil { done(host.last(path)) }
        assertTrue("$path: ${host.last(path)}", done(host.last(path)))
    }

    /** Runs the game until some value on [path] so far passes [done] (other seats' events may follow it). */
    private fun awaitAny(path: String, done: (JsonElement?) -> Boolean) {
        host.runUntil { host.valuesOf(path).any(done) }
        assertTrue("$path: ${host.valuesOf(path)}", host.valuesOf(path).any(done))
    }

    private fun ok(name: String, argument: Any? = null): Any? =
        host.call(name, argument).let { (it as? PluginHost.Answer.Ok ?: error("$name: $it")).value }

    private fun json(name: String) = host.json.parseToJsonElement(ok(name) as String)

    private fun JsonElement?.field(vararg keys: String): String? =
        keys.fold(this) { e, k -> (e as? JsonObject)?.get(k) }?.let { if (it is JsonNull) null else it.jsonPrimitive.content }

    @Test
    fun chatSendsCountsAndListsMessages() {
        val left = host.last("observeLeftVoiceCount")!!.jsonPrimitive.content.toInt()
        // The dealer's notice at the deal is not a voice message: all of them are left.
        assertEquals(ChatSceneImpl.VOICE_MESSAGES_LIMIT, left)
        assertEquals(JsonPrimitive(true), host.last("observeEnabledChat"))
        ok("sendMessage", "hi")
        awaitAny("observeNewMessage") { it.field("message") == "hi" && it.field("userInfo", "playerId") == "p0" }
        await("observeLeftVoiceCount") { it.field() == "${left - 1}" }
        ok("sendPhrase", "ph1")
        awaitAny("observeNewMessage") { it.field("type") == "PHRASE" && it.field("key") == "ph1" }
        ok("sendSticker", "https://stickers/1")
        awaitAny("observeNewMessage") { it.field("type") == "STICKER" && it.field("url") == "https://stickers/1" }
        // The host reports a sent voice message on its own too: one more is counted.
        ok("onMessageSent")
        await("observeLeftVoiceCount") { it.field() == "${left - 4}" }
        // A message the host hands in (another seat's) is shown but counts against no one here.
        val yo = TextMessageDto("m9", "2024-01-01T00:00:00Z", "yo", host.users[2])
        ok("clientMessage", host.json.encodeToString(MessageDto.serializer(), yo))
        awaitAny("observeNewMessage") { it.field("message") == "yo" && it.field("userInfo", "playerId") == "p2" }
        val listed = json("getMessages").jsonArray
        // The bots' phrases come in between: the human's own messages and the handed-in one are listed in order.
        assertEquals(listOf("TEXT p0", "PHRASE p0", "STICKER p0", "TEXT p2"),
            listed.filter { it.field("type") != "WHO_SHUFFLE" && it.field("userInfo", "is_bot") != "true" || it.field("message") == "yo" }
                .map { "${it.field("type")} ${it.field("userInfo", "playerId")}" })
        assertEquals(listed, host.last("observeMessages"))
        assertEquals("${left - 4}", host.last("observeLeftVoiceCount").field())
    }

    @Test
    fun panelsAndControlsFollowTheHost() {
        // No trick has been taken: opening the last trick changes nothing, and the game goes on serving calls.
        ok("switchLastBribe", true)
        for ((name, path) in listOf("switchSettings" to "observeSettingsOpened", "switchChat" to "observeChatOpened")) {
            ok(name, true)
            await(path) { it == JsonPrimitive(true) }
            ok(name, false)
            await(path) { it == JsonPrimitive(false) }
        }
        assertEquals(null, host.last("observeLastBribe"))
        ok("switchGameInfo", true)
        await("observeGameInfo") { it.field("pointsMode") == host.config.pointsMode.name && it.field("playersMode") == "FOUR_PLAYERS_BY_TEAM" }
        ok("switchGameInfo", false)
        await("observeGameInfo") { it == null }
        ok("setSceneActiveState", false)
        await("observeControlsEnabled") { it == JsonPrimitive(false) }
        ok("setSceneActiveState", true)
        await("observeControlsEnabled") { it == JsonPrimitive(true) }
        // The human has the trade's controls only in its turn; no tutorial is shown.
        assertEquals(if (humanTurn()) "trade" else "hidden", host.last("observeControlsMode").field("type"))
        assertEquals(JsonPrimitive(false), host.last("observeShowTutorial"))
    }

    @Test
    fun configIsReadAndUpdated() {
        val config = json("getConfig")
        assertEquals(listOf(host.config.pointsMode.name, "FOUR_PLAYERS_BY_TEAM", "1000"),
            listOf(config.field("pointsMode"), config.field("playersMode"), config.field("options", "timeForCountdown")))
        assertEquals(config, host.last("observeConfig"))
        assertEquals(Suit.entries.map { it.name }, json("getClientConfig").jsonObject["sortedSuits"]!!.jsonArray.map { it.field() })
        val update = UpdateConfigModelDto(
            clientConfig = ClientConfigDto(GameType.SINGLE, listOf(Suit.CLUB, Suit.HEART)),
            options2 = OptionsDto(false, true, Bidding.MEDIUM, 500, 100, false),
            users = listOf(host.users[1].copy(name = "Bob")),
        )
        ok("updateConfig", host.json.encodeToString(UpdateConfigModelDto.serializer(), update))
        // A flag that is off goes out as null.
        await("observeConfig") { it.field("options", "timeForCountdown") == "500" && it.field("options", "isEnableChat") == null }
        await("observeClientConfig") { it?.jsonObject?.get("sortedSuits")?.jsonArray?.map { s -> s.field() } == listOf("CLUB", "HEART") }
        await("observePlayerById") { it.field("userInfo", "name") == "Bob" }
        assertEquals(host.last("observeConfig"), json("getConfig"))
        assertEquals(host.last("observeClientConfig"), json("getClientConfig"))
    }

    @Test
    fun playersAndTheirConnections() {
        val players = json("getPlayers").jsonArray
        assertEquals(listOf("p0", "p1", "p2", "p3"), players.map { it.field("userInfo", "playerId") })
        assertEquals(listOf("true", null), listOf(players[0].field("isCurrentPlayer"), players[1].field("isCurrentPlayer")))
        assertEquals("true", players[1].field("userInfo", "is_bot"))
        await("observePlayers") { it == players }
        await("observePlayerById") { it == players[1] }
        await("observePlayersHandsMetadata") { it?.jsonObject?.get("hands")?.jsonArray?.map { h -> h.field("playerId") } == listOf("p0", "p1", "p2", "p3") }
        ok("sendMessage", "hi")
        awaitAny("observePlayerMessageById") { it.field("message", "message") == "hi" }
        // No connection state is known until the player's connection changes: leaving the game, which waits for
        // the running animation (expectant) to end.
        assertTrue(host.eventsOf("observePlayerConnectionStateById").isEmpty())
        ok("playerExit")
        host.onStep = { host.finishExpectants() }
        await("observePlayerConnectionStateById") { it.field() == "LEFT" }
    }

    @Test
    fun sessionEventsReachTheGame() {
        ok("tutorialPassed", true)
        assertEquals(JsonPrimitive(false), host.last("observeShowTutorial"))
        ok("foreground", false)
        val error = ErrorStateDto(host.users[0], PlayerExitReasonDto("p0"), "gone")
        ok("error", host.json.encodeToString(ErrorStateDto.serializer(), error))
        await("observeError") { it.field("message") == "gone" && it.field("reason", "type") == "PLAYER_EXIT" }
        await("observeGameLifecycle") { it.field("state") == "FINISHED" }
        ok("error", null)
        await("observeError") { it == null }
        // Once saved, the game ends: the human left it.
        ok("gameSaved")
        await("observeGameLifecycle") {
            it.field("state") == "FINISHED" && it.field("terminationState", "reason", "playerId") == "p0" && it!!.jsonObject["errorState"] is JsonNull
        }
    }
}
