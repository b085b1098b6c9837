package logging

/**
 * A log sink with four levels and an on/off switch. It is a [LogFacade] whose levels map one for
 * one: onDebug to [verbose], onInfo to [debug], onWarn to [warn] and onError to [error].
 */
interface LogWriter : LogFacade {
    fun setEnabled(enabled: Boolean)

    fun verbose(tag: String?, message: String?, throwable: Throwable?, payload: Any?)

    fun debug(tag: String?, message: String, payload: Any?)

    fun warn(tag: String?, message: String?, throwable: Throwable?, payload: Any?)

    fun error(tag: String?, message: String?, throwable: Throwable?, payload: Any?)

    override fun onDebug(tag: String?, message: String?, t: Throwable?, data: Any?) =
        verbose(tag, message, t, data)

    override fun onInfo(tag: String?, message: String, data: Any?) = debug(tag, message, data)

    override fun onWarn(tag: String?, message: String?, t: Throwable?, data: Any?) =
        warn(tag, message, t, data)

    override fun onError(tag: String?, message: String?, t: Throwable?, data: Any?) =
        error(tag, message, t, data)
}
