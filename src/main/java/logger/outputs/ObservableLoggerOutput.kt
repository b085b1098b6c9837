/*
 * Combines logging and on/off toggling with a replaceable payload-to-key mapper and a per-level
 * stream of entries.
 */
package logger.outputs

import kotlinx.coroutines.flow.Flow
import logging.LogFacade
import logging.LogWriter
import toggle.EnableToggle

interface ObservableLoggerOutput : LogFacade, LogWriter, EnableToggle {
    fun setPayloadMapper(mapper: (Any?) -> String?)

    fun observe(vararg types: LogLevel): Flow<LoggerOutputDataDto>
}
