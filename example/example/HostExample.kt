// The example: a short program that plays the Flutter host of the plug-ins on the stand-in messenger, under Robolectric.
package example

import android.os.Looper
import app.ads.FeatureAdsPlugin
import gameengine.GameEnginePlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.LocalBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Runs [HostSession] under Robolectric; the calls come from the file named by the first argument, else from standard
 * input. It exits at the end, as Robolectric's main thread would keep the JVM running.
 */
fun main(args: Array<String>) {
    args.firstOrNull()?.let { System.setProperty(CALLS_FILE, it) }
    val result = JUnitCore.runClasses(HostSession::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** A system property, as Robolectric loads this class anew in its own class loader. */
private const val CALLS_FILE = "example.calls"

/**
 * Attaches both plug-ins, prints every event of `gameEnginePlugin_stream`, then sends each line
 * `<name>[?gameId=<id>] [<argument as JSON>]` and prints its answer; `sleep <ms>` lets the game run on.
 */
@RunWith(RobolectricTestRunner::class)
class HostSession {
    private val messenger = LocalBinaryMessenger()

    @Test
    fun run() {
        val binding = FlutterPlugin.FlutterPluginBinding(messenger)
        val plugins = listOf(GameEnginePlugin(), FeatureAdsPlugin())
        plugins.forEach { it.onAttachedToEngine(binding) }
        EventChannel(messenger.host, "gameEnginePlugin_stream").listen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) = println("event: $event")
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                println("event error: $errorCode $errorMessage")
            override fun endOfStream() = println("event stream ended")
        })
        val input = System.getProperty(CALLS_FILE)?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        input.lineSequence().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            val name = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "").trim()
            if (name == "sleep") idle(argument.toLong()) else send(name, argument)
        }
        plugins.forEach { it.onDetachedFromEngine(binding) }
    }

    /** Sends one call (getPlatformVersion to the ads plug-in) and runs the main looper until it is answered. */
    private fun send(name: String, argument: String) {
        val channel = if (name == "getPlatformVersion") "feature_ads_impl" else "gameEnginePlugin_method"
        var answered = false
        MethodChannel(messenger.host, channel).invokeMethod(name, parse(argument), object : MethodChannel.Result {
            override fun success(result: Any?) = println("answer: $result").also { answered = true }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                println("error: $errorCode $errorMessage").also { answered = true }
            override fun notImplemented() = println("notImplemented").also { answered = true }
        })
        val end = System.currentTimeMillis() + 10_000
        while (!answered && System.currentTimeMillis() < end) idle(10)
        if (!answered) println("no answer in 10 s")
    }

    /**
     * A JSON string is passed as the String itself, true/false as Boolean, a whole number as Int and any other
     * number as Double (as Flutter's codec hands over Dart's int and double), other JSON as its text.
     */
    private fun parse(argument: String): Any? {
        if (argument.isEmpty()) return null
        val element = Json.parseToJsonElement(argument)
        if (element !is JsonPrimitive) return argument
        return when {
            element.isString -> element.content
            element.booleanOrNull != null -> element.booleanOrNull
            else -> element.intOrNull ?: element.doubleOrNull
        }
    }

    /** Runs the main looper for [millis], its clock keeping pace with real time so that both timers and background work go on. */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }
}
