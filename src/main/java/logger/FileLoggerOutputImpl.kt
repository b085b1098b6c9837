/*
 * Routes log calls into per-key in-memory shared flows that callers can observe, filtered by
 * level. Each log method checks the enabled flag and hands off to emit, which maps the payload to
 * a key through payloadToKeyMapper and pushes a record into that key's flow, creating the entry on
 * first use. observe, attach, cancel and emit all share one lock-guarded map, so a caller can
 * observe a key before any record arrives and attach a job and file logger to it later.
 */
package logger

import filelogger.FileLogger
import app.game.round.RoundStartedAction
import game.action.ClientAction
import game.mechanics.TableAction
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import logger.outputs.LogLevel
import logger.outputs.LoggerOutputDataDto

/**
 * With the default mapper every payload maps to null, so nothing is emitted until a mapper such as
 * keyOf is assigned.
 */
class FileLoggerOutputImpl(
    var payloadToKeyMapper: (Any?) -> String? = NullPayloadMapper,
    enabled: Boolean = true
) : LoggerOutput {

    private var enabled: Boolean = enabled

    override fun isEnabled() = enabled

    // The property form the log writers below read.
    @get:JvmName("isEnabledValue")
    private val isEnabled: Boolean get() = isEnabled()

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    object NullPayloadMapper : (Any?) -> String? {
        override fun invoke(payload: Any?): String? = null
    }

    /**
     * A new collector first receives up to the last 10 records; past the 100 extra buffered slots
     * the oldest records are dropped instead of suspending the emitter.
     */
    data class LoggerModel(
        val flow: MutableSharedFlow<LoggerOutputDataDto> = MutableSharedFlow(
            replay = 10,
            extraBufferCapacity = 100,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        ),
        val controller: FileLogger? = null,
        val job: Job? = null
    ) {
        fun close() {
            flow.resetReplayCache()
            job?.cancel()
        }
    }

    private val lock = ReentrantLock()
    private val models = mutableMapOf<String, LoggerModel>()

    override fun cancel(key: String) {
        lock.withLock {
            models[key]?.close()
            // Once the entry is removed, the next emit or observe for this key creates a fresh
            // flow, and collectors of the old flow receive nothing further.
            models.remove(key)
        }
    }

    /**
     * Falls back to the exception's message when message is null; the stack trace is cut to its
     * first 1000 characters.
     */
    override fun error(tag: String?, message: String?, exception: Throwable?, payload: Any?) {
        if (!isEnabled) return
        emit(
            LogLevel.ERROR,
            tag,
            message ?: exception?.message,
            payload,
            exception?.stackTraceToString()?.take(1000)
        )
    }

    override fun attach(
        key: String,
        job: Job,
        controller: FileLogger
    ) = lock.withLock {
        val model = models.getOrPut(key) {
            LoggerModel()
        }
        // The copy keeps the existing flow, so collectors obtained from observe keep receiving; a
        // previously attached job is replaced without being cancelled.
        models[key] = model.copy(
            controller = controller,
            job = job
        )
    }

    override fun verbose(tag: String?, message: String?, exception: Throwable?, payload: Any?) {
        if (!isEnabled) return
        emit(
            LogLevel.VERBOSE,
            tag,
            message ?: exception?.message,
            payload,
            exception?.stackTraceToString()?.take(1000)
        )
    }

    /**
     * Joins both messages with a space, e.g. "Save failed" and "timeout" give "Save failed
     * timeout".
     */
    override fun warn(tag: String?, message: String?, exception: Throwable?, payload: Any?) {
        if (!isEnabled) return
        emit(
            LogLevel.WARN,
            tag,
            if (message == null) exception?.message else "$message ${exception?.message ?: ""}",
            payload,
            exception?.stackTraceToString()?.take(1000)
        )
    }

    override fun observe(key: String, types: Array<LogLevel>): Flow<LoggerOutputDataDto> {
        val model = lock.withLock {
            // Creating the model under the lock makes a concurrent emit and observe for the same
            // key share one flow.
            models.getOrPut(key) { LoggerModel() }
        }
        return FilteredFlow(model.flow, types)
    }

    override fun debug(tag: String?, message: String, payload: Any?) {
        if (!isEnabled) return
        emit(
            LogLevel.DEBUG,
            tag,
            message,
            payload
        )
    }

    fun emit(
        type: LogLevel,
        tag: String?,
        message: String?,
        payload: Any?,
        stackTrace: String? = null
    ) {
        lock.withLock {
            // A payload that maps to no key is dropped without any record.
            val key = payloadToKeyMapper(payload) ?: return@withLock
            val model = models.getOrPut(key) { LoggerModel() }
            // tryEmit never suspends here because overflow drops the oldest entry, which lets it
            // run while the lock is held.
            model.flow.tryEmit(
                LoggerOutputDataDto(
                    type,
                    key,
                    tag,
                    message,
                    stackTrace
                )
            )
        }
    }

    class FilteredFlow(
        private val upstream: Flow<LoggerOutputDataDto>,
        private val types: Array<LogLevel>,
    ) : Flow<LoggerOutputDataDto> by upstream {
        override suspend fun collect(collector: FlowCollector<LoggerOutputDataDto>) {
            upstream.collect(object : FlowCollector<LoggerOutputDataDto> {
                override suspend fun emit(value: LoggerOutputDataDto) {
                    // Records whose level is not in types are skipped, not buffered.
                    if (types.contains(value.type)) collector.emit(value)
                }
            })
        }
    }
    /**
     * keyOf fits payloadToKeyMapper; payloads of any other type map to null and are dropped by
     * emit.
     */
    companion object{
        // Maps known action payloads to the key of their log channel.
        fun keyOf(payload: Any?): String? = when (payload) {
            is TableAction -> payload.tableId
            is ClientAction -> payload.playerId
            is RoundStartedAction -> payload.gameId
            else -> null
        }
    }
}
