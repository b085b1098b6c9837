/*
 * Turns log calls into entries pushed onto one shared hot stream, which subscribers read through
 * level filters. Each logging method returns early while disabled, maps the payload to a key with
 * the current mapper, and emits without suspending. Nothing is replayed, so entries emitted while
 * no one collects are lost. A slow collector loses its oldest entries once twenty are buffered.
 */
package logger.outputs

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class ObservableLoggerOutputImpl(
    private var payloadToKeyMapper: ((Any?) -> String?) = { _ -> null },
    enabled: Boolean = true,
) : ObservableLoggerOutput {
    // Checked first by every logging method; setEnabled changes it.
    private var enabled = enabled
    // With DROP_OLDEST, tryEmit never fails: a full buffer discards its oldest entry instead of
    // blocking the caller.
    private val logFlow =
        MutableSharedFlow<LoggerOutputDataDto>(
            replay = 0,
            extraBufferCapacity = 20,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    // Every call wraps the same shared flow. An empty list passes nothing, because contains is
    // false for every level; observe(ERROR, WARN) passes only error and warn entries.
    override fun observe(vararg types: LogLevel): Flow<LoggerOutputDataDto> = TypeFilteredFlow(logFlow, types)

    override fun isEnabled() = enabled

    override fun error(
        tag: String?,
        message: String?,
        exception: Throwable?,
        payload: Any?,
    ) {
        if (!isEnabled()) {
            return
        }

        // A null message falls back to the exception's message; the stack trace keeps only its
        // first 1000 characters.
        logFlow.tryEmit(
            LoggerOutputDataDto(
                type = LogLevel.ERROR,
                key = payloadToKeyMapper(payload),
                tag = tag,
                message = message ?: exception?.message,
                stackTrace = exception?.stackTraceToString()?.take(1000),
            ),
        )
    }

    override fun verbose(
        tag: String?,
        message: String?,
        exception: Throwable?,
        payload: Any?,
    ) {
        if (!isEnabled()) {
            return
        }

        // The exception is ignored here: neither its message nor its stack trace is recorded.
        logFlow.tryEmit(
            LoggerOutputDataDto(
                type = LogLevel.VERBOSE,
                key = payloadToKeyMapper(payload),
                tag = tag,
                message = message,
                stackTrace = null,
            ),
        )
    }

    override fun warn(
        tag: String?,
        message: String?,
        exception: Throwable?,
        payload: Any?,
    ) {
        if (!isEnabled()) {
            return
        }

        // Message and exception message are joined by a space: "retry failed" with "timeout" gives
        // "retry failed timeout", and a null exception gives "retry failed ".
        logFlow.tryEmit(
            LoggerOutputDataDto(
                type = LogLevel.WARN,
                key = payloadToKeyMapper(payload),
                tag = tag,
                message = if (message == null) exception?.message else "$message ${exception?.message ?: ""}",
                stackTrace = exception?.stackTraceToString()?.take(1000),
            ),
        )
    }

    // Applies only to entries logged afterwards; emitted entries keep their keys.
    override fun setPayloadMapper(mapper: (Any?) -> String?) {
        payloadToKeyMapper = mapper
    }

    override fun debug(
        tag: String?,
        message: String,
        payload: Any?,
    ) {
        if (!isEnabled()) {
            return
        }

        logFlow.tryEmit(
            LoggerOutputDataDto(
                type = LogLevel.DEBUG,
                key = payloadToKeyMapper(payload),
                tag = tag,
                message = message,
                stackTrace = null,
            ),
        )
    }

    // Affects only later calls; entries already buffered are still delivered.
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private class TypeFilteredFlow(
        private val flow: Flow<LoggerOutputDataDto>,
        private val types: Array<out LogLevel>,
    ) : Flow<LoggerOutputDataDto> {
        /**
         * Each collect opens a new subscription to the shared flow, so each collector sees only
         * entries emitted after it starts.
         */
        override suspend fun collect(collector: FlowCollector<LoggerOutputDataDto>) {
            flow.collect(TypeFilteringCollector(collector, types))
        }

        private class TypeFilteringCollector(
            private val collector: FlowCollector<LoggerOutputDataDto>,
            private val types: Array<out LogLevel>,
        ) : FlowCollector<LoggerOutputDataDto> {
            /**
             * Forwards matching entries in emission order and skips the rest.
             */
            override suspend fun emit(value: LoggerOutputDataDto) {
                if (types.contains(value.type)) {
                    collector.emit(value)
                }
            }
        }
    }

    companion object
}
