package logging

/**
 * A log output as [Logger2] sees it: [Logger2] hands every entry to each of its outputs through one
 * of these four levels. [LogWriter] is the same sink under its own member names.
 */
interface LogFacade {
    fun onDebug(tag: String?, message: String?, t: Throwable?, data: Any?)

    fun onInfo(tag: String?, message: String, data: Any?)

    fun onWarn(tag: String?, message: String?, t: Throwable?, data: Any?)

    fun onError(tag: String?, message: String?, t: Throwable?, data: Any?)

    /**
     * Callers open `with(LogFacade)` / `with(LogFacade.Log2)` around their [Logger2] calls; those
     * calls are [Logger2] members, so the scope adds nothing.
     */
    companion object Log2
}
