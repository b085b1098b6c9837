/*
 * Checks the log outputs from end to end. It covers how one entry becomes a line, how the file
 * output groups entries into one channel per game key taken from the payload, and how the logger's
 * observable output filters entries by level. Two tests wire the outputs as the engine does,
 * through GameEngineFactoryService and FileLoggerModule. They show that a destroyed engine's
 * output takes no more lines and that the middleware writes a table's lines to a file named after
 * its key. Flows are read under time limits, so a missing entry fails the test instead of hanging
 * it.
 */
package logger

import app.bridge.GameEngineFactoryService
import app.concurrency.AsyncProviderImpl
import app.dto.settings.ConfigDto
import app.game.history.GameHistory
import app.game.round.RoundStartedAction
import app.logging.LoggerConfig
import app.mapper.toDomainSettings
import app.player.modules.FileLoggerModule
import app.redux.Action
import app.redux.Store
import dravaren.EngineRegistry
import game.mechanics.StartGameMechanicAction
import game.modules.createEngineFactoryModule
import game.reason.CoreConfig
import game.state.GameState
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import logger.outputs.LogLevel
import logger.outputs.LogLevel.DEBUG
import logger.outputs.LogLevel.ERROR
import logger.outputs.LogLevel.VERBOSE
import logger.outputs.LogLevel.WARN
import logger.outputs.LoggerOutputDataDto
import modules.coreModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import serialization.modules.createJson

/**
 * The rules of the log outputs that observeLogs and the per-game log files rest on.
 */
class LoggingRulesTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so the log files of
     * different tests never mix.
     */
    @get:Rule
    val dir = TemporaryFolder()

    private val config = toDomainSettings(
        createJson(emptyList()).decodeFromString(
            ConfigDto.serializer(),
            """{"rules":{},"rulesSetType":"belot","options":{"isEnableChat":null,"isBotsEnabled":null,
            "botIntelligenceLevel":"EASY","timeForCountdown":10,"timeForBot":10,"isEnableChoosePartnerScreen":null},
            "playersMode":"FOUR_PLAYERS","pointsMode":"SMALL","timeoutTime":10,"isPrivate":null,
            "dealerStrategy":null,"league":null,"mode":null}"""
        )
    )

    /** A table action of game "t1" and a round of game "g2", the payloads the engine logs with. */
    private val start = StartGameMechanicAction(config, "t1", "1", "p1", emptyList(), spectators = emptyList())
    /**
     * The round's game id "g2" differs from the table id "t1", so its lines must land under a
     * separate key.
     */
    private val round = RoundStartedAction(
        "r1", "g2", 1, emptyArray(), true, 1, GameHistory.create("g2")
    )

    /**
     * Collects exactly the first n items and throws a timeout exception after five seconds if
     * fewer arrive, so a missing line fails the test rather than hanging it.
     */
    private fun <T> Flow<T>.firsts(n: Int) = runBlocking { withTimeout(5000) { take(n).toList() } }

    @Test
    fun summarizeWritesOneLineOfThePresentParts() {
        // Matches the timestamp that starts every line: a four-digit year, a two-digit month and
        // day, a T, then digits, colons and dots.
        val time = "\\d{4}-\\d\\d-\\d\\dT[\\d:.]+"
        // The key "t1" does not appear in the line; only the time, the lower-case level, the
        // bracketed tag and the message do.
        val full = LoggerOutputDataDto(WARN, "t1", "Deal", "bad", null).summarize()
        assertTrue(full, Regex("$time warn \\[Deal] bad").matches(full))
        // With a null tag and an empty message, both are left out and the stack trace takes their
        // place.
        val bare = LoggerOutputDataDto(ERROR, null, null, "", "trace").summarize()
        assertTrue(bare, Regex("$time error trace").matches(bare))
    }

    @Test
    fun fileOutputKeepsOneChannelPerGame() {
        // As GameEngineFactoryService joins them: the engine logger writes to the file output too.
        val output = FileLoggerOutputImpl(FileLoggerOutputImpl::keyOf)
        // From here on, each call on this logger also reaches the file output.
        val logger = LoggerConfig().logger.apply { addWriter(output) }
        logger.error("A", "table", payload = start)
        logger.d("B", "detail", payload = start)
        // The key comes from the payload: the start action gives its table id t1, and the round
        // gives its game id g2.
        logger.error("C", "round", payload = round)

        // Both lines were logged before observe was called, yet they come back in order, so the
        // file output holds earlier lines for each key; g2's line is not among them.
        assertEquals(listOf("table", "detail"), output.observe("t1").firsts(2).map { it.message })
        // d logs at VERBOSE, so a VERBOSE filter keeps "detail" and drops the error line "table".
        assertEquals(listOf("detail"), output.observe("t1", arrayOf(VERBOSE)).firsts(1).map { it.message })
        assertEquals(listOf("g2" to "round"), output.observe("g2").firsts(1).map { it.key to it.message })

        // A cancelled key starts afresh; a disabled output drops what it is given.
        output.cancel("t1")
        // After cancel, t1's earlier lines are gone, so the next observe of t1 starts with what is
        // logged afterwards.
        output.setEnabled(false)
        // Logged while the output is disabled, so it is never stored and cannot show up below.
        logger.error("A", "off", payload = start)
        output.setEnabled(true)
        logger.error("A", "on", payload = start)
        // "on" is the first t1 line, which proves both that the cancel worked and that "off" was
        // dropped.
        assertEquals(listOf("on"), output.observe("t1").firsts(1).map { it.message })
    }

    @Test
    fun aDestroyedEnginesFileOutputTakesNoMoreLines() {
        // The factory and this test share one LoggerConfig, so lines logged here reach the
        // engine's outputs through the factory's wiring.
        val loggers = LoggerConfig()
        val factory: GameEngineFactoryService = DI { import(createEngineFactoryModule(loggers)) }.direct.instance()
        var engine: DI? = null
        // The registry keeps the DI of the engine the factory registers, which is how the test
        // reaches that engine's LoggerOutput.
        factory.attachLifecycle(object : EngineRegistry {
            override fun register(id: String, engineDI: DI) { engine = engineDI }
            override fun unregister(id: String) {}
        })
        runBlocking {
            // fileLogsEnabled, with a directory inside the temporary folder, gives the engine a
            // file output; the game id g1 is unrelated to the key t1 that the logged lines carry.
            factory.onCreateEngine(
                """{"gameId":"g1","currentPlayerId":"p1","clientConfig":{"gameType":"SINGLE","sortedSuits":["HEART"]},""" +
                    """"coreConfig":{"fileLogsEnabled":true,"logsDirectoryPath":"${dir.root.path}"}}"""
            )
        }
        val output = engine!!.direct.instance<LoggerOutput>()
        loggers.logger.error("A", "while created", payload = start)
        // After this call the shared logger keeps running, but the destroyed engine's output must
        // not take its lines.
        factory.destroyEngine("g1")
        loggers.logger.error("A", "after destroy", payload = start)
        val lines = mutableListOf<String?>()
        // Collects for 300 ms, after which withTimeoutOrNull cancels the collection and returns
        // null instead of throwing, leaving whatever arrived in lines.
        runBlocking { withTimeoutOrNull(300) { output.observe("t1").collect { lines += it.message } } }
        // Only the line logged before destroyEngine reached the output.
        assertEquals(listOf("while created"), lines)
    }

    @Test
    fun loggerLevelsReachTheObservableOutputFilteredByLevel() = runBlocking {
        val loggers = LoggerConfig()
        // The !! fails the test at once if the config exposes no observable output.
        val output = loggers.observableOutput!!
        // UNDISPATCHED runs the collector immediately up to its first suspension, so both
        // subscriptions exist before anything is logged; under runBlocking, a default async would
        // only start after the logging below.
        val all = async(start = UNDISPATCHED) { output.observe(*LogLevel.entries.toTypedArray()).take(4).toList() }
        val severe = async(start = UNDISPATCHED) { output.observe(WARN, ERROR).take(2).toList() }
        loggers.logger.run {
            // d, info, warn and error arrive as VERBOSE, DEBUG, WARN and ERROR, so info maps to
            // DEBUG.
            d("T", "d")
            info("T", "i")
            warn("T", "w")
            error("T", "e")
        }
        withTimeout(5000) {
            assertEquals(listOf(VERBOSE, DEBUG, WARN, ERROR), all.await().map { it.type })
            // Messages are compared after trimming, so only their text counts.
            assertEquals(listOf(WARN to "w", ERROR to "e"), severe.await().map { it.type to it.message?.trim() })
        }
    }

    @Test
    fun middlewareWritesAGamesLinesToItsFile() {
        // Same wiring as the earlier file test: an output keyed by payload and fed by the logger.
        val output = FileLoggerOutputImpl(FileLoggerOutputImpl::keyOf)
        val logger = LoggerConfig().logger.apply { addWriter(output) }
        val di = DI {
            // Unconfined runs launched work in the calling thread until its first suspension.
            val launcher = AsyncProviderImpl(logger, Dispatchers.Unconfined)
            import(coreModule(CoreConfig(true, rawLogsDirectoryPath = dir.root.path), launcher))
            // The module gets its LoggerOutput from this binding, which is the output the logger
            // writes to.
            bind<LoggerOutput>() with singleton { output }
        }
        // single() fails unless the module offers exactly one middleware.
        val middleware = FileLoggerModule(di, "p1").middlewares.single()
        // The table branch reads nothing from the store.
        @Suppress("UNCHECKED_CAST")
        val store = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Store::class.java)) { _, _, _ -> null }
            as Store<GameState>
        val passed = mutableListOf<Action>()

        // Table t1's start action goes through the middleware, and next records what it forwards.
        middleware.intercept(store, { passed += it }, start)
        logger.error("Deal", "bad", payload = start)
        // A g2 line, which must stay out of t1's file.
        logger.error("Deal", "elsewhere", payload = round)

        // The file sits in the configured directory and is named after the key with the suffix
        // _logs.txt.
        val file = File(dir.root, "t1_logs.txt")
        // The file can appear after the log call returns, so the test polls every 20 ms for up to
        // five seconds until the line shows up.
        val deadline = System.currentTimeMillis() + 5000
        while (!(file.exists() && file.readText().contains("bad")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        // The middleware forwards the action unchanged, exactly once.
        assertEquals(listOf<Action>(start), passed)
        // There is exactly one line, because the g2 line went elsewhere, and it has the summarize
        // form ending in level, tag and message.
        assertTrue(file.readLines().single().endsWith(" error [Deal] bad"))
    }
}
