package gameengine

import android.os.Looper
import app.card.rank.Card
import app.card.rank.Suit
import app.clientconfig.dto.ClientConfigDto
import app.clientconfig.dto.GameClientConfigDto
import app.config2.GameType
import app.dto.settings.ConfigDto
import app.dto.settings.OptionsDto
import app.game.Bidding
import app.game.PlayersMode
import app.game.PointsMode
import app.player.RulesDto
import app.player.dto.GameUserInfoDto
import data.models.serializable.DealerConfigDto
import dto.EngineConfigDto
import dto.EventSubscriptionRequestDto
import dto.GameStartArgumentsDto
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import serialization.modules.createJson
import java.time.Duration

/**
 * The host (Flutter) side of one single game over the Flutter stand-in: it attaches [GameEnginePlugin], listens
 * on its event stream, creates engine [gameId] for player p0 against the bots p1..p3 and sends calls, running the
 * main looper until each answer or awaited event arrives. Every seat is a bot unless [humanSeat]; a [deck] (card
 * ids, dealt two at a time from the top, the last card the trump card) replaces the shuffle.
 */
class PluginHost(val gameId: String = "g1", humanSeat: Boolean = false, deck: List<Int>? = null) {
    val json = createJson(emptyList())
    val events = mutableListOf<String>()
    private val messenger = LocalBinaryMessenger()
    private val method = MethodChannel(messenger.host, "gameEnginePlugin_method")
    val users = (0..3).map { GameUserInfoDto(playerId = "p$it", name = "P$it", rating = 1000.0, isBot = it > 0, initialLuckyFactor = null) }
    var config = ConfigDto(
        RulesDto(), "belot", OptionsDto(true, true, Bidding.MEDIUM, 1000, 100, false),
        PlayersMode.FOUR_PLAYERS_BY_TEAM, PointsMode.BIG, 30000, false, null, null, null
    )
    /** Runs at each step of [runUntil]: what the human player's screen does meanwhile. */
    var onStep: () -> Unit = {}
    private val finished = mutableSetOf<String>()

    init {
        GameEnginePlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger))
        EventChannel(messenger.host, "gameEnginePlugin_stream").listen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events += event as String }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })
        val engine = EngineConfigDto(
            gameId, "p0", ClientConfigDto(GameType.SINGLE, Suit.entries),
            dealerConfig = deck?.let { DealerConfigDto("FAKE", cards = it) },
            gameClientConfig = GameClientConfigDto(
                validateCardOnMove = humanSeat, validateExpectantActions = humanSeat, isAutoStepCurrentPlayer = !humanSeat
            )
        )
        assertEquals(Answer.Ok(null), call("onCreateEngine", json.encodeToString(engine), game = false))
    }

    sealed class Answer {
        data class Ok(val value: Any?) : Answer()
        data class Error(val code: String, val message: String?) : Answer()
        object NotImplemented : Answer()
    }

    /** Sends `name?gameId=` (or the bare name) and runs the looper, its clock standing still, until the answer. */
    fun call(name: String, argument: Any? = null, game: Boolean = true): Answer {
        var answer: Answer? = null
        method.invokeMethod(if (game) "$name?gameId=$gameId" else name, argument, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = Answer.Ok(result) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = Answer.Error(errorCode, errorMessage) }
            override fun notImplemented() { answer = Answer.NotImplemented }
        })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(2)
        }
        return answer ?: error("no answer to $name")
    }

    /** The answer's JSON value. */
    fun callJson(name: String, argument: Any? = null): JsonElement? =
        ((call(name, argument) as Answer.Ok).value as String?)?.let { json.parseToJsonElement(it) }

    fun subscribe(vararg paths: String) = paths.forEach { subscribeWith(it, null) }

    fun subscribeWith(path: String, arguments: String?) =
        assertEquals(Answer.Ok(null), call("subscribe", json.encodeToString(EventSubscriptionRequestDto(path, arguments))))

    fun startGame(savedStateJson: String? = null) {
        assertEquals(Answer.Ok(null), call("onCreate"))
        assertEquals(Answer.Ok(null), call("onStartSingleGame", json.encodeToString(GameStartArgumentsDto(gameId, config, users, savedStateJson))))
    }

    fun eventsOf(path: String): List<String> = events.filter { it.startsWith("{\"type\":\"success\",\"path\":\"$path\"") }

    /** The value of each event on [path]: a JSON string's content parsed, null for an empty event. */
    fun valuesOf(path: String): List<JsonElement?> = eventsOf(path).map { event ->
        (json.parseToJsonElement(event).jsonObject["success"] as? JsonObject)?.get("value")?.let {
            if (it is JsonPrimitive && it.isString && it.content.firstOrNull() in listOf('{', '[')) json.parseToJsonElement(it.content) else it
        }
    }

    fun last(path: String): JsonElement? = valuesOf(path).lastOrNull()

    /** The scenes shown so far, each once in a row. */
    fun scenes(): List<String> = valuesOf("observeScene").map { it!!.jsonPrimitive.content }.fold(listOf()) { list, s ->
        if (list.lastOrNull() == s) list else list + s
    }

    /**
     * Runs the main looper, its clock advancing 50 ms a step, until [done] (at most 60 s of real time). As the
     * host's screen does, each new scene is reported active once shown.
     */
    fun runUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 60_000
        var shown = 0
        while (!done() && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            onStep()
            if (scenes().size > shown) {
                shown = scenes().size
                method.invokeMethod("setSceneActiveState?gameId=$gameId", true, null)
            }
            Thread.sleep(2)
        }
    }

    /**
     * Plays the screen's part in the animations (expectants): follows their streams and ends each one once, as
     * the host does when its timer finishes.
     */
    fun showExpectants() {
        subscribe(
            "observeTrumpSelectedExpectant", "observeWinnerCombinationsExpectant", "observeCombinationsExpectant",
            "observeRestartGameExpectant", "observeTeamDataExpectant", "observeCardsOnTheTable"
        )
        onStep = { finishExpectants() }
    }

    private var seen = 0

    /** Ends each expectant (animation) shown on the streams since the last call, once. */
    fun finishExpectants() {
        val new = events.subList(seen, events.size).joinToString().also { seen = events.size }
        Regex("expectant\\\\\":\\{\\\\\"id\\\\\":\\\\\"([0-9a-f-]+)").findAll(new).map { it.groupValues[1] }
            .plus(listOfNotNull((last("observeTeamDataExpectant") as? JsonObject)?.get("id")?.jsonPrimitive?.content))
            .filter { finished.add(it) }.toList().forEach { call("expectantTimerFinished", it) }
    }

    /** The cards of the hand on [handEvent] (observePlayerHandById) and the ones it may put now. */
    fun hand(handEvent: JsonElement?): Pair<List<Int>, List<Int>> = handEvent!!.jsonObject.let { hand ->
        hand["cards"]!!.jsonArray.map { it.jsonPrimitive.int } to ((hand["enabled"] as? JsonArray)?.map { it.jsonPrimitive.int } ?: listOf())
    }

    /**
     * Checks getPoints of a finished round: the cards' points total 152, the last trick adds 10, and the teams'
     * final points add up to the round's points (162 and the combinations), or to half of them after a tie.
     */
    fun assertPointsAddUp(points: JsonObject) {
        fun clauses(e: JsonElement?): List<JsonObject> = (e as? JsonObject)?.let { c ->
            if (c["type"]?.jsonPrimitive?.content == "composite") c["clauses"]!!.jsonArray.flatMap { clauses(it) } else listOf(c)
        } ?: listOf()
        fun sum(cs: List<JsonObject>, type: String) = cs.filter { it["type"]!!.jsonPrimitive.content == type }
            .sumOf { (it["value"] ?: it["points"])!!.jsonPrimitive.int }
        val players = points["cells"]!!.jsonArray.flatMap { it.jsonObject["points"]!!.jsonArray }.map { it.jsonObject }
        val earned = players.flatMap { clauses(it["roundEarnedPoints"]) }
        assertEquals(152, sum(earned, "value"))
        assertEquals(10, earned.filter { "BONUS_LAST_BRIBE" in it.toString() }.sumOf { it["points"]!!.jsonPrimitive.int })
        val round = clauses(points["roundPoints"])
        assertEquals(162, sum(round, "value"))
        val finals = points["cells"]!!.jsonArray.sumOf { (it.jsonObject["finalRoundPoints"] as? JsonPrimitive)?.content?.toIntOrNull() ?: 0 }
        // A tie (a CONTROVERSIAL contract) holds the taker's half back for the next round.
        val total = sum(round, "value") + sum(round, "combination")
        assertTrue("$finals of $total", finals == total || finals * 2 == total)
    }

    companion object {
        fun cards(suit: Suit, vararg names: Card.CardName) = names.map { Card.of(suit, it).id }

        /** The deck that deals these four hands of six, then [rest] (the last card is the trump card). */
        fun deck(hands: List<List<Int>>, rest: List<Int>) = (0..2).flatMap { r -> hands.flatMap { it.subList(2 * r, 2 * r + 2) } } + rest
    }
}
