package logging

/**
 * Builds the one-line text of a log entry: [tag], message, payload and stack trace, absent parts
 * skipped.
 */
object LogFormatter {
    fun format(tag: String?, message: String?, throwable: Throwable?, payload: Any?): String =
        listOfNotNull(
            tag?.let { "[$it]" },
            message,
            payload?.let { "payload: $it" },
            throwable?.stackTraceToString(),
        ).joinToString(" ")
}
