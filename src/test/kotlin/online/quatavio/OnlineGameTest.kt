/*
 * Drives the plugin from end to end under Robolectric. Method calls go through a
 * LocalBinaryMessenger, and their answers and the stream events are delivered on the main looper,
 * which the helpers idle in a loop with a time limit. Every stream event is kept as a JSON string,
 * and valuesOf and awaitValue read the string values of one subscribed path from them. Before each
 * test, a SERVER engine for g1 is created, subscribed to its outgoing actions, scene and errors,
 * and started with onCreate. The tests then feed server actions through send, drive the player's
 * side with calls and check what reaches the subscribed paths.
 */
package online.quatavio

import android.os.Looper
import app.card.rank.Card
import app.card.rank.Suit
import app.clientconfig.dto.ClientConfigDto
import app.config2.GameType
import app.dto.game.EarnPointsClientSceneDataDto
import app.dto.game.PlayersTurnClientActDataDto
import app.dto.game.TradeClientSceneDataDto
import app.dto.settings.ConfigDto
import app.dto.settings.OptionsDto
import app.dto5.CombinedToClientActionDto
import app.dto5.ErrorToClientActionDto
import app.dto5.FinishGameToClientActionDto
import app.dto5.FinishingGameToClientActionDto
import app.dto5.FromClientActionDto
import app.dto5.PickUpBribeToClientActionDto
import app.dto5.PlayerConnectionChangedToClientActionDto
import app.dto5.PlayerReadyToClientActionDto
import app.dto5.SceneToClientActionDto
import app.dto5.PutCardToClientActionDto
import app.dto5.StartGameToClientActionDto
import app.dto5.SuitChoiceFromClientActionDto
import app.dto5.SuitChoiceToClientActionDto
import app.dto5.ToClientAction
import app.dto5.TrumpToClientAction
import app.game.Bidding
import app.game.PlayersMode
import app.game.PointsMode
import app.model.serializable.PlayerExitReasonDto
import app.model.serializable.ProcessingReasonDto
import app.player.RulesDto
import app.player.dto.GameUserInfoDto
import dto.EngineConfigDto
import dto.EventSubscriptionRequestDto
import game.model.error.ErrorStateDto
import game.player.ConnectionState
import gameengine.GameEnginePlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import serialization.modules.createJson

/**
 * The online game (job 17) as the host drives it over the Flutter stand-in: an engine of a SERVER game, the
 * server's actions in through `mechanicActions`, the player's actions out on `observeFromClientAction`.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineGameTest {
    /**
     * Built by the app's own createJson, so actions and DTOs are encoded the way the plugin
     * decodes them.
     */
    private val json = createJson(emptyList())
    private val messenger = LocalBinaryMessenger()
    /**
     * Every stream event in order of arrival, appended on the main looper by the sink set up in
     * createServerGame.
     */
    private val events = mutableListOf<String>()
    /**
     * Two human players with zero rating, matching the TWO_PLAYERS mode of config.
     */
    private val users = listOf("p1", "p2").map { GameUserInfoDto(playerId = it, name = it, rating = 0.0, isBot = false, initialLuckyFactor = 0f) }
    private val config = ConfigDto(
        RulesDto(), "classic", OptionsDto(true, false, Bidding.EASY, 10_000, 1_000, false),
        PlayersMode.TWO_PLAYERS, PointsMode.SMALL, 30_000, false, null, null, null
    )
    /**
     * The start action the tests send; its players are users.
     */
    private val start = StartGameToClientActionDto("g1", config, "1", "p1", users, "a1")
    /**
     * Used only in the lifecycle test, where every copy meets a state that drops it.
     */
    private val ready = PlayerReadyToClientActionDto("p1", null)

    /** Sends a call and runs the main looper until its answer (bounded); an error answer fails the test. */
    private fun call(name: String, argument: Any? = null) {
        // Set by the success callback once the looper delivers the answer.
        var answered = false
        MethodChannel(messenger.host, "gameEnginePlugin_method").invokeMethod(name, argument, object : MethodChannel.Result {
            override fun success(result: Any?) { answered = true }
            // Throwing here turns an error answer into a failed test as soon as the looper runs
            // the callback.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = throw AssertionError("$name: $errorMessage")
            override fun notImplemented() = throw AssertionError("$name: notImplemented")
        })
        // If no answer comes within runUntil's limit, call returns anyway and the test fails later
        // on a missing value.
        runUntil { answered }
    }

    private fun runUntil(done: () -> Boolean) {
        // A twenty-second cap means a missing event ends the loop instead of hanging the run;
        // runUntil itself never fails.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, which is where channel answers and stream
            // events are delivered.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives background work a moment to post more tasks before the next check.
            Thread.sleep(2)
        }
    }

    /** The string values of the events on [path] so far. */
    private fun valuesOf(path: String) = events.map { json.parseToJsonElement(it).jsonObject }
        .filter { it["path"]?.jsonPrimitive?.content == path }
        .mapNotNull { (it["success"] as? JsonObject)?.get("value")?.jsonPrimitive?.content }

    /**
     * Waits until some value on path matches, then returns the first match; if none arrives before
     * the timeout, first throws NoSuchElementException and the test fails.
     */
    private fun awaitValue(path: String, match: (String) -> Boolean): String {
        runUntil { valuesOf(path).any(match) }
        return valuesOf(path).first(match)
    }

    /** Ends the animation (expectant) shown on [path], as the host does when its timer finishes. */
    private fun finishExpectant(path: String) =
        call("expectantTimerFinished?gameId=g1", expectantId.find(awaitValue(path) { expectantId in it })!!.groupValues[1])

    /**
     * Captures the id inside the expectant object of a value, for example ab-12 from
     * {"expectant":{"id":"ab-12"; it is set when the instance is built, before any test calls
     * finishExpectant.
     */
    private val expectantId = Regex("\"expectant\":\\{\"id\":\"([0-9a-f-]+)\"")

    /**
     * name carries the game scope, as in "subscribe?gameId=g1", while arguments narrows the path,
     * for example to a player id or a list of log levels.
     */
    private fun subscribe(name: String, path: String, arguments: String? = null) =
        call(name, json.encodeToString(EventSubscriptionRequestDto.serializer(), EventSubscriptionRequestDto(path, arguments)))

    /**
     * Encoded through the ToClientAction serializer, so the plugin can restore the concrete action
     * type.
     */
    private fun send(action: ToClientAction) = call("mechanicActions?gameId=g1", json.encodeToString(ToClientAction.serializer(), action))

    @Before
    fun createServerGame() {
        // Attaches the plugin to the local messenger, on which the method and stream channels
        // below are then opened.
        GameEnginePlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger))
        EventChannel(messenger.host, "gameEnginePlugin_stream").listen(null, object : EventChannel.EventSink {
            // The cast fails the test if the plugin emits anything other than a string.
            override fun success(event: Any?) { events += event as String }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = Unit
            override fun endOfStream() = Unit
        })
        // GameType.SERVER with every suit listed; the game id g1 and player p1 match what the
        // tests send.
        val engine = EngineConfigDto("g1", "p1", ClientConfigDto(GameType.SERVER, Suit.values().toList()))
        call("onCreateEngine", json.encodeToString(EngineConfigDto.serializer(), engine))
        // These three paths are subscribed before onCreate is called; individual tests subscribe
        // more paths afterwards.
        listOf("observeFromClientAction", "observeScene", "observeError").forEach { subscribe("subscribe?gameId=g1", it) }
        call("onCreate?gameId=g1")
    }

    @Test
    fun serverActionsDriveTheGameAndThePlayersMoveGoesOut() {
        send(start)
        // The server deals: the trade scene, p1 (this device) to choose the trump; p2's cards stay hidden.
        val trade = TradeClientSceneDataDto((5..10).toList(), mapOf("p2" to 6), 25, 19, "p2")
        // The scene is addressed to p1 with PLAYER_TURN for p1 alone, so this device is the one
        // that must answer.
        send(SceneToClientActionDto("p1", "TRADE", "PLAYER_TURN", trade, PlayersTurnClientActDataDto(listOf("p1")), "a2"))
        awaitValue("observeScene") { it == "TRADE" }
        call("setSceneActiveState?gameId=g1", true)

        // The player's trump choice, HEART, encoded as the argument of play.
        call("play?gameId=g1", json.encodeToString(Suit.serializer(), Suit.HEART))
        val move = awaitValue("observeFromClientAction") { true }
        // The outgoing action names p1, carries no second value, has an id built from scene TRADE,
        // circle 0 and round 0, and holds the chosen suit.
        assertEquals(
            SuitChoiceFromClientActionDto("p1", null, "v4:TRADE:circle_0:round_0", Suit.HEART),
            json.decodeFromString(FromClientActionDto.serializer(), move)
        )
        // Exactly one action went out, so play did not emit twice.
        assertEquals(1, valuesOf("observeFromClientAction").size)

        // A server error ends up on observeError.
        val error = ErrorStateDto(reason = PlayerExitReasonDto("p2"), message = "p2 left")
        send(ErrorToClientActionDto(error, "a3"))
        // The error reaches observeError unchanged, as its own encoding.
        awaitValue("observeError") { true }.let { assertEquals(json.encodeToString(ErrorStateDto.serializer(), error), it) }
    }

    @Test
    fun theRivalsMovesAreAppliedAndItsReconnectShows() {
        // Extra paths for the trump, its animation, the cards on the table and the last trick,
        // subscribed after onCreate has already run.
        listOf("observeTrump", "observeTrumpSelectedExpectant", "observeCardsOnTheTable", "observeLastBribe").forEach { subscribe("subscribe?gameId=g1", it) }
        // The third argument chooses whose connection state is observed, here p2's.
        subscribe("subscribe?gameId=g1", "observePlayerConnectionStateById", "p2")
        send(start)
        val trade = TradeClientSceneDataDto((5..10).toList(), mapOf("p2" to 6), 25, 19, "p2")
        send(SceneToClientActionDto("p1", "TRADE", "PLAYER_TURN", trade, PlayersTurnClientActDataDto(listOf("p1")), "a2"))
        awaitValue("observeScene") { it == "TRADE" }
        call("setSceneActiveState?gameId=g1", true)
        // p1 passes instead of choosing, and its outgoing action must appear before the server
        // answers.
        call("pass?gameId=g1")
        awaitValue("observeFromClientAction") { true }
        // The server passes the turn on to the rival, who names spades.
        send(SuitChoiceToClientActionDto("p1", null, "p2", null, "a3"))
        send(SuitChoiceToClientActionDto("p2", Suit.SPADE, null, null, "a4"))
        awaitValue("observeTrump") { "SPADE" in it }
        send(TrumpToClientAction(Suit.SPADE, "a5"))
        finishExpectant("observeTrumpSelectedExpectant")

        val play = EarnPointsClientSceneDataDto((5..10).toList(), mapOf("p2" to 6), whoPutCardFirstPlayerId = "p1")
        send(SceneToClientActionDto("p1", "EARN_POINTS", "PLAYER_TURN", play, PlayersTurnClientActDataDto(listOf("p1")), "a5"))
        awaitValue("observeScene") { it == "EARN_POINTS" }
        call("setSceneActiveState?gameId=g1", true)
        // Card index 5 is one of p1's cards, 5 to 10.
        call("onCardPut?gameId=g1", 5)
        // The played card is the second outgoing action, after the pass.
        runUntil { valuesOf("observeFromClientAction").size == 2 }
        // The server echoes p1's card 5 and names p2 next; p2 then answers with card 33 and takes
        // the trick.
        send(PutCardToClientActionDto("p1", Card.fromIndex(5), "p2", null, "a6"))
        send(PutCardToClientActionDto("p2", Card.fromIndex(33), null, null, "a7"))
        send(PickUpBribeToClientActionDto("p2", 0, "a8"))
        finishExpectant("observeCardsOnTheTable")
        call("switchLastBribe?gameId=g1", true)
        // Once the last trick is shown, its value holds card 33, the card p2 played.
        awaitValue("observeLastBribe") { "33" in it }

        // Connection changes for p2 reach the path subscribed with the argument p2.
        send(PlayerConnectionChangedToClientActionDto("p2", ConnectionState.LOST_CONNECTION, null, null, null))
        awaitValue("observePlayerConnectionStateById") { "LOST_CONNECTION" in it }
        send(PlayerConnectionChangedToClientActionDto("p2", ConnectionState.LIVE, null, null, null))
        // Waits on the newest value rather than any value, because the earlier LOST_CONNECTION
        // value is still in events.
        runUntil { "LIVE" in valuesOf("observePlayerConnectionStateById").last() }
        assertTrue(valuesOf("observePlayerConnectionStateById").last(), "LIVE" in valuesOf("observePlayerConnectionStateById").last())
    }

    @Test
    fun theOnlineMechanicPassesActionsByLifecycleState() {
        // Subscribed without a game id; the argument is a JSON list of levels, so only ERROR logs
        // arrive.
        subscribe("subscribe", "observeLogs", "[\"ERROR\"]")
        // A scene with no data or act, which the mechanic drops silently while FINISHING.
        val scene = SceneToClientActionDto("p1", "TRADE", "PLAYER_TURN", null, null, null)
        val exit = PlayerExitReasonDto("p1")
        // One batch, so every action meets the state that the ones before it left.
        send(
            CombinedToClientActionDto(
                listOf(
                    ready, // CREATING: dropped, logged
                    start, // CREATING: passes (CREATED)
                    start, // CREATED: dropped, logged
                    FinishingGameToClientActionDto(ProcessingReasonDto, null, false, null), // passes (FINISHING)
                    scene, // FINISHING, flagged: dropped silently
                    ready, // FINISHING: dropped, logged
                    FinishGameToClientActionDto(exit, null, true, null), // passes (FINISHED)
                    PlayerConnectionChangedToClientActionDto("p2", ConnectionState.LEFT, null, null, null), // FINISHED, connection: silent
                    ready, // FINISHED: dropped, logged
                ),
                null
            )
        )
        // The FINISHED reject is the last one the batch logs, so waiting for it means waiting for
        // the whole batch.
        awaitValue("observeLogs") { "Current state: FINISHED" in it }
        // Each log value is itself JSON; only entries tagged OnlineGameMechanic are kept, and each
        // becomes its message plus the state read from its stack trace, so "Current state:
        // FINISHING, ..." gives FINISHING.
        val rejects = valuesOf("observeLogs").map { json.parseToJsonElement(it).jsonObject }
            .filter { it["tag"]?.jsonPrimitive?.content == "OnlineGameMechanic" }
            .map { it["message"]!!.jsonPrimitive.content + " " + it["stackTrace"]!!.jsonPrimitive.content.substringAfter("Current state: ").substringBefore(",") }
        // Four rejects, one for each logged drop and in batch order; the silent drops and the
        // three actions that pass add none.
        assertEquals(
            listOf("passWhenIsCreated fail CREATING", "passWhenIsCreating fail CREATED", "passWhenIsCreated fail FINISHING", "passWhenIsCreated fail FINISHED"),
            rejects
        )
    }
}
