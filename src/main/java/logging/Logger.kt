package logging

/**
 * The combined logger the engine binds: a [Logger2] over the configured outputs.
 */
class Logger(outputs: List<LogFacade> = emptyList()) : Logger2(outputs) {

    /** [d] as called with the tag named `from`. */
    fun d(from: String?, message: String?) = d(tag = from, message = message, throwable = null)

    companion object {
        /** A logger that writes to the default debug output only. */
        fun createDefault(): Logger = Logger(listOf(LogWriterImpl()))
    }
}
