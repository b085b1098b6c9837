package bridge

/**
 * One method call from the host and its answer. Exactly one of [success], [error] or
 * [notImplemented] is called per call.
 */
interface CallContext {
    /** The call's name, optionally with `?gameId=<id>`. */
    fun method(): String

    fun arguments(): Any?

    fun success(result: Any?)

    fun notImplemented()

    fun error(error: ErrorDetails)
}
