package logging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The logging front end game code calls. Each entry goes to every output, in the order given and
 * then in the order [addWriter] added them. The payload (an action, an ErrorResult, ...) is handed
 * on as is: outputs use it for per-game keys or to show a game reason to the client.
 *
 * Levels: [d] and [log2] are debug (LogFacade.onDebug), [info] and [debug] info (onInfo), [warn]
 * and [a] warn, [error], [b] and [logError] error.
 */
open class Logger2(outputs: List<LogFacade> = emptyList()) {

    private val outputs = CopyOnWriteArrayList(outputs)

    fun addWriter(output: LogFacade) {
        outputs.add(output)
    }

    fun removeWriter(output: LogFacade) {
        outputs.remove(output)
    }

    fun d(tag: String? = null, message: String? = null, throwable: Throwable? = null, payload: Any? = null) =
        outputs.forEach { it.onDebug(tag, message, throwable, payload) }

    /** [d] as called with `msg` and a `reason` payload. */
    fun d(tag: String? = null, msg: String?, reason: Any? = null) = d(tag, msg, null, reason)

    fun info(tag: String? = null, message: String, payload: Any? = null) =
        outputs.forEach { it.onInfo(tag, message, payload) }

    fun debug(tag: String? = null, message: String, payload: Any? = null) = info(tag, message, payload)

    fun warn(tag: String? = null, message: String?, throwable: Throwable? = null, payload: Any? = null) =
        outputs.forEach { it.onWarn(tag, message, throwable, payload) }

    fun error(tag: String? = null, message: String? = null, throwable: Throwable? = null, payload: Any? = null) =
        outputs.forEach { it.onError(tag, message, throwable, payload) }

    fun a(tag: String? = null, msg: String?) = warn(tag, msg)

    fun b(tag: String? = null, msg: String?, throwable: Throwable? = null) = error(tag, msg, throwable)

    fun log2(tag: String?, message: String?) = d(tag, message, null, null)

    fun logEvent(eventType: String, message: String) = d(eventType, message, null, null)

    fun logError(throwable: Throwable) = error(throwable = throwable)

    /** [error] and [d] under the names the random pool (card.random.pool) calls. */
    fun logError(tag: String?, error: Throwable?) = this.error(tag, throwable = error)

    fun logDebug(tag: String?, message: String?) = d(tag = tag, message = message)
}
