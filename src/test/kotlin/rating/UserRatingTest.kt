/*
 * Asks the plugin over its method channel, under Robolectric, for the leagues configuration, then
 * for new ratings and for league availability. The answers are checked against the bounds and
 * leagues of that configuration. Every call waits on the main looper for a string answer, which is
 * decoded with the app's JSON.
 */
package rating

import android.os.Looper
import app.player.rating.ListItemModel
import gameengine.GameEnginePlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import leagues.LeaguesConfigDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import serialization.modules.createJson

/** New ratings and leagues as the host asks for them, checked against the bounds and leagues getLeaguesConfig gives. */
@RunWith(RobolectricTestRunner::class)
class UserRatingTest {
    /**
     * The plugin is attached when the test instance is built, before config or any call uses the
     * messenger.
     */
    private val messenger = LocalBinaryMessenger().also { GameEnginePlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(it)) }
    private val json = createJson(emptyList())
    /**
     * Fetched on first use, so a test makes one getLeaguesConfig call, and only if it reads
     * config.
     */
    private val config by lazy { json.decodeFromString(LeaguesConfigDto.serializer(), call("getLeaguesConfig", null)) }

    private fun call(name: String, argument: Any?): String {
        var answer: Any? = null
        MethodChannel(messenger.host, "gameEnginePlugin_method").invokeMethod(name, argument, object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            // Errors and missing methods become strings, so the test fails when the answer is
            // decoded, not inside the callback.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorMessage" }
            override fun notImplemented() { answer = "notImplemented" }
        })
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper until an answer arrives, for at most ten seconds.
        while (answer == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(5) }
        // The cast fails if no answer came in time.
        return answer as String
    }

    /** The new ratings of `id to (rating, isWinner, isBot)`, by id, from a four-player team game. */
    private fun newRatings(vararg players: Pair<String, Triple<Int, Boolean, Boolean>>): Map<String, ListItemModel> {
        // Every row has zero earned points and three played games, so only the rating, the winner
        // flag and the bot flag vary.
        val list = players.joinToString(",") { (id, p) ->
            """{"playerId":"$id","rating":${p.first},"earnedPoints":0,"isWinner":${p.second},"isBot":${p.third},"playedGamesCount":3}"""
        }
        val answer = call("calculateNewUsersRating", """{"ratingList":[$list],"playersMode":"FOUR_PLAYERS_BY_TEAM","pointsMode":"SMALL"}""")
        // Keyed by player id; if an id repeats, the later row wins.
        return json.decodeFromString(ListSerializer(ListItemModel.serializer()), answer).associateBy { it.playerId }
    }

    @Test
    fun winnersGainLosersLoseBotsKeepTheirsWithinTheBounds() {
        val start = config.initialUserRating
        val r = newRatings(
            "a" to Triple(start, true, false), "b" to Triple(start, false, false),
            "c" to Triple(start, true, true), "d" to Triple(config.minUserRating, false, false),
        )
        // Winners come back with true, while losers come back with null rather than false.
        assertEquals(listOf(true, true, null, null), listOf("a", "c", "b", "d").map { r.getValue(it).isWinner })
        // Each input rating comes back as oldRating, converted to Double.
        assertEquals(listOf(start, start, start, config.minUserRating).map(Int::toDouble), listOf("a", "b", "c", "d").map { r.getValue(it).oldRating })
        assertTrue("$r", r.getValue("a").newRating > start && r.getValue("b").newRating < start)
        // A bot that wins keeps its rating exactly.
        assertEquals(start.toDouble(), r.getValue("c").newRating, 0.0)
        // A loser already at the minimum stays at the minimum, and below, a winner at the maximum
        // stays at the maximum.
        assertEquals(config.minUserRating.toDouble(), r.getValue("d").newRating, 0.0)
        val top = newRatings("e" to Triple(config.maxUserRating, true, false), "f" to Triple(start, false, false))
        assertEquals(config.maxUserRating.toDouble(), top.getValue("e").newRating, 0.0)
    }

    @Test
    fun aLeagueIsAvailableOnceTheRatingReachesItsMinimum() {
        for (league in config.leagues) {
            // Asked at exactly each league's minimum rating; the answer has one mark per league,
            // in config order.
            val marks = json.decodeFromString(ListSerializer(Boolean.serializer()), call("getAvailableLeaguesForUser", league.minRating.toDouble()))
            // A league counts as available exactly when its minimum is at most the rating asked,
            // so reaching the minimum is enough.
            assertEquals(league.name, config.leagues.map { it.minRating <= league.minRating }, marks)
        }
    }
}
