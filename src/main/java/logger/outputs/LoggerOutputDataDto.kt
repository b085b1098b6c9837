package logger.outputs

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.Serializable

/**
 * One log entry. key is whatever the payload mapper returned and may be null; summarize leaves key
 * out.
 */
@Serializable
data class LoggerOutputDataDto(
    val type: LogLevel,
    val key: String?,
    val tag: String?,
    val message: String?,
    val stackTrace: String?,
) {
    // One log line: current local time, level, [tag], message and stack trace; absent or empty parts are skipped.
    fun summarize(): String =
        listOfNotNull(
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).toString(),
            type.toString().lowercase(),
            tag?.let { "[$it]" },
            message?.takeIf { it.isNotEmpty() },
            stackTrace?.takeIf { it.isNotEmpty() },
        ).joinToString(" ")
}
