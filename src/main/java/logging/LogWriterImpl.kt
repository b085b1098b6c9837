/*
 * Prints each log entry to standard output as a one-letter level (V, D, W or E) followed by the
 * LogFormatter text. print reads the enabled flag on every entry, so setEnabled(false) silences
 * later calls while the writer stays attached.
 */
package logging

/**
 * The default debug output: prints each entry, formatted by [LogFormatter], to standard output
 * while enabled.
 */
class LogWriterImpl(private var enabled: Boolean = true) : LogWriter {

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Logger2's debug entries arrive here through onDebug, so they print with V.
     */
    override fun verbose(tag: String?, message: String?, throwable: Throwable?, payload: Any?) =
        print("V", tag, message, throwable, payload)

    /**
     * Info entries arrive here through onInfo and print as D; this level never carries a
     * throwable.
     */
    override fun debug(tag: String?, message: String, payload: Any?) =
        print("D", tag, message, null, payload)

    override fun warn(tag: String?, message: String?, throwable: Throwable?, payload: Any?) =
        print("W", tag, message, throwable, payload)

    override fun error(tag: String?, message: String?, throwable: Throwable?, payload: Any?) =
        print("E", tag, message, throwable, payload)

    private fun print(level: String, tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        // When disabled, the entry is dropped before it is formatted.
        if (enabled) println("$level ${LogFormatter.format(tag, message, throwable, payload)}")
    }
}
