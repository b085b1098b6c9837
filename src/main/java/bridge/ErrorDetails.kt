package bridge

/**
 * The three fields of the host's error answer: `error(code, message, details)`.
 */
data class ErrorDetails(
    val code: String,
    val message: String?,
    val details: Any?,
)

/**
 * The error answer for a failed call: the exception's class name as the code, its message, and its
 * stack trace as the details.
 */
fun Throwable.toMethodError(): ErrorDetails =
    ErrorDetails(
        code = javaClass.simpleName,
        message = message,
        details = stackTraceToString(),
    )
