/*
 * Declares the logger output contract: logging and enable toggling from the parent interfaces,
 * plus per-key cancel, attach and observe.
 */
package logger

import filelogger.FileLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import logger.outputs.LogLevel
import logger.outputs.LoggerOutputDataDto
import logging.LogWriter
import logging.LogFacade
import toggle.EnableToggle

sealed interface LoggerOutput : LogFacade, LogWriter, EnableToggle {
    fun cancel(key: String)
    fun attach(key: String, job: Job, controller: FileLogger)
    /**
     * The default types list every LogLevel, so nothing is filtered out.
     */
    fun observe(key: String, types: Array<LogLevel> = LogLevel.entries.toTypedArray()): Flow<LoggerOutputDataDto>
}
