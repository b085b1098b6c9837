/*
 * Builds one Logger from the configured writers. The non-null outputs among debug, release,
 * observable and show-error are kept in that order, and the extra logOutputs follow them. By
 * default release is null, so three writers plus any extras are used.
 */
package app.logging

import game.client.util.ShowErrorLoggerOutput
import game.client.util.ShowErrorLoggerOutputImpl
import logging.LogFacade
import logging.LogWriter
import logging.LogWriterImpl
import logging.Logger
import logger.outputs.ObservableLoggerOutput
import logger.outputs.ObservableLoggerOutputImpl

class LoggerConfig(
    logOutputs: Array<LogFacade> = arrayOf(),
    val debugOutput: LogWriter? = LogWriterImpl(),
    val releaseOutput: LogWriter? = null,
    val observableOutput: ObservableLoggerOutput? = ObservableLoggerOutputImpl(),
    val showErrorOutput: ShowErrorLoggerOutput? = ShowErrorLoggerOutputImpl(),
) {

    companion object

    val logger: Logger = Logger(
        outputs = listOfNotNull(
            debugOutput,
            releaseOutput,
            observableOutput,
            showErrorOutput,
        ) + logOutputs.toList()
    )
}
