package app.error2

/** An exception with integer error code */
class CodedException(
    /** The optional error code */
    val code: Int? = null,
    message: String?,
    cause: Throwable? = null
): RuntimeException(message, cause) {

    /**
     * Empty companion so extensions can be declared on CodedException.Companion.
     */
    internal companion object
}
