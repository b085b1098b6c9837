/*
 * Attaches GameEnginePlugin to a LocalBinaryMessenger under Robolectric and drives it through the
 * "gameEnginePlugin_method" and "gameEnginePlugin_stream" channels. Each call waits by idling the
 * main looper until its MethodChannel.Result is set. Stream events land in events as strings, so
 * subscriptions are checked by searching for their path names. The plug-in is attached and the
 * stream listened to before each test, and detached after it.
 */
package gameengine

import android.os.Looper
import app.card.rank.Suit
import app.clientconfig.dto.ClientConfigDto
import app.config2.GameType
import dto.EngineConfigDto
import dto.EventSubscriptionRequestDto
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import serialization.modules.createJson

/** The host's side of jobs 1-5: each call goes through the plug-in's channels as Flutter sends it. */
@RunWith(RobolectricTestRunner::class)
class GameEnginePluginTest {
    /**
     * The messenger's host side is used to send method calls and to listen to the stream, as the
     * host app would.
     */
    private val messenger = LocalBinaryMessenger()
    private val binding = FlutterPlugin.FlutterPluginBinding(messenger)
    private val plugin = GameEnginePlugin()
    private val stream = EventChannel(messenger.host, "gameEnginePlugin_stream")
    /**
     * Every event is stored as text; the sink casts each success value to String.
     */
    private val events = mutableListOf<String>()
    private val json = createJson(emptyList())

    /**
     * Errors on the stream are stored as "error <code>", so a test can find them among the events.
     */
    private val sink = object : EventChannel.EventSink {
        override fun success(event: Any?) { events += event as String }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { events += "error $errorCode" }
        override fun endOfStream() {}
    }

    @Before
    fun attach() {
        // The plug-in must be attached before the stream is listened to, so its stream handler is
        // already registered.
        plugin.onAttachedToEngine(binding)
        stream.listen(null, sink)
    }

    /**
     * Detaches after each test; job1 has already detached itself by then, so detach runs twice in
     * that test.
     */
    @After
    fun detach() = plugin.onDetachedFromEngine(binding)

    /** Sends one call and idles the main looper until its answer comes back (10 s at most). */
    private fun call(name: String, argument: Any? = null): Any? {
        // NONE tells "no answer yet" apart from a call whose answer is null.
        var answer: Any? = NONE
        MethodChannel(messenger.host, "gameEnginePlugin_method").invokeMethod(name, argument, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            // Errors are turned into "error <message>" so tests can check the prefix.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorMessage" }
            override fun notImplemented() { answer = NOT_IMPLEMENTED }
        })
        // Blocks until the result callback has fired, or fails after ten seconds.
        idleUntil { answer !== NONE }
        return answer
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Idling the main looper lets queued channel messages and answers run; the short sleep
        // lets work on other threads move on.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("no answer in time", done())
    }

    /**
     * Subscription requests are JSON with a stream path and an optional arguments string.
     */
    private fun request(path: String, arguments: String? = null) =
        json.encodeToString(EventSubscriptionRequestDto.serializer(), EventSubscriptionRequestDto(path, arguments))

    /**
     * The engine config names the game, player "p1", a SINGLE game type and all suits.
     */
    private fun createEngine(gameId: String) = call(
        "onCreateEngine",
        json.encodeToString(
            EngineConfigDto.serializer(),
            EngineConfigDto(gameId, "p1", ClientConfigDto(GameType.SINGLE, Suit.entries))
        )
    )

    @Test
    fun job1_unknownNamesAnswerNotImplementedAndTheStreamReopens() {
        assertEquals(NOT_IMPLEMENTED, call("noSuchCall"))
        // A "?gameId=" suffix on an unknown name is still answered notImplemented.
        assertEquals(NOT_IMPLEMENTED, call("noSuchCall?gameId=none"))
        // Method calls keep being answered while the stream is closed; listening again re-opens
        // it.
        stream.cancel(null)
        assertEquals(NOT_IMPLEMENTED, call("noSuchCall"))
        stream.listen(null, sink)
        // A log subscription at WARN; the unknown call after it makes a log entry reach the
        // stream.
        assertEquals(null, call("subscribe", request("observeLogs", """["WARN"]""")))
        call("noSuchCall")
        idleUntil { events.any { "observeLogs" in it } }
        // Once detached, the plug-in no longer takes calls: Flutter answers them notImplemented.
        detach()
        // getLeaguesConfig works while attached (job5), so here notImplemented comes only from the
        // detach.
        assertEquals(NOT_IMPLEMENTED, call("getLeaguesConfig"))
    }

    @Test
    fun job2_environmentAndLogs() {
        // setEnvironment takes a boolean and answers null.
        assertEquals(null, call("setEnvironment", false))
        assertEquals(null, call("subscribe", request("observeLogs", """["WARN","ERROR"]""")))
        // The unknown name is expected to show up in the WARN log event.
        call("noSuchCall") // logs a warning
        idleUntil { events.any { "observeLogs" in it && "noSuchCall" in it } }
    }

    @Test
    fun job3_createAndDestroyEngine() {
        assertEquals(null, createEngine("g1"))
        // Engine streams are subscribed with "?gameId=" naming the created engine.
        assertEquals(null, call("subscribe?gameId=g1", request("observeScene")))
        assertEquals(null, call("onDestroyEngine", "g1"))
    }

    @Test
    fun job4_subscriptions() {
        assertEquals(null, call("subscribe", request("observeLogs", """["ERROR"]""")))
        assertEquals(null, call("unsubscribe", request("observeLogs", """["ERROR"]""")))
        // observeScene without a gameId names no engine, so the subscribe answers with an error.
        assertTrue((call("subscribe", request("observeScene")) as String).startsWith("error"))
        createEngine("g2")
        assertEquals(null, call("subscribe?gameId=g2", request("observeGameLifecycle")))
        idleUntil { events.any { "observeGameLifecycle" in it } }
        assertEquals(null, call("unsubscribe?gameId=g2", request("observeGameLifecycle")))
    }

    @Test
    fun job5_leaguesAndRating() {
        // A rating of 100.0 opens only the first of four leagues.
        assertEquals("[true,false,false,false]", call("getAvailableLeaguesForUser", 100.0))
        // With 1000 each, the winner "a" gains 20 and "b" loses 20; b's isWinner comes back null
        // although false was sent.
        assertEquals(
            """[{"playerId":"a","newRating":1020.0,"oldRating":1000.0,"isWinner":true},""" +
                """{"playerId":"b","newRating":980.0,"oldRating":1000.0,"isWinner":null}]""",
            call(
                "calculateNewUsersRating",
                """{"ratingList":[{"playerId":"a","rating":1000.0,"earnedPoints":301,"isWinner":true,"playedGamesCount":5},""" +
                    """{"playerId":"b","rating":1000.0,"earnedPoints":120,"isWinner":false,"playedGamesCount":5}],""" +
                    """"playersMode":"TWO_PLAYERS","pointsMode":"SMALL"}"""
            )
        )
        val config = call("getLeaguesConfig") as String
        // Only the start of the config and one league name are checked.
        assertTrue(config, config.startsWith("""{"initialUserRating":1000,""") && """"name":"master"""" in config)
    }

    private companion object {
        /**
         * A fresh object is identical to no call result, so it cannot be mistaken for an answer.
         */
        val NONE = Any()
        const val NOT_IMPLEMENTED = "notImplemented"
    }
}
