package logger.outputs

import kotlinx.serialization.Serializable

/**
 * Level of a log entry. The host names the levels it wants in observeLogs.
 */
@Serializable
enum class LogLevel {
    DEBUG,
    VERBOSE,
    WARN,
    ERROR,
}
