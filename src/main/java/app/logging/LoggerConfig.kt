package app.logging

import game.client.util.ShowErrorLoggerOutput
import game.client.util.ShowErrorLoggerOutputImpl
import logapi.LogFacade
import logger.LogWriter
import logger.LogWriterImpl
import logger.Logger2
import logger.outputs.ObservableLoggerOutput
import logger.outputs.ObservableLoggerOutputImpl

class LoggerConfig(
    logOutputs: Array<LogFacade> = arrayOf(),
    val debugLoggerOutput: LogWriter? = LogWriterImpl(),
    val releaseLoggerOutput: LogWriter? = null,
    val observableLoggerOutput: ObservableLoggerOutput? = ObservableLoggerOutputImpl(),
    val showErrorLoggerOutput: ShowErrorLoggerOutput? = ShowErrorLoggerOutputImpl(),
) {

    companion object

    /**
     * Null outputs are dropped, and any logOutputs are appended after the four built-in ones.
     */
    val logger: Logger2 = Logger2(
        outputs = listOfNotNull(
            debugLoggerOutput,
            releaseLoggerOutput,
            observableLoggerOutput,
            showErrorLoggerOutput,
        ) + logOutputs.toList()
    )
}
