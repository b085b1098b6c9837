package logger.outputs

import kotlinx.coroutines.flow.Flow
import logfacade.LogFacade
import logwriter.LogWriter

interface ObservableLoggerOutput : LogFacade, LogWriter {
    fun setPayloadMapper(mapper: (Any?) -> String?)

    /**
     * Only entries whose level is among types are delivered.
     */
    fun observe(vararg types: LogLevel): Flow<LoggerOutputDataDto>
}
