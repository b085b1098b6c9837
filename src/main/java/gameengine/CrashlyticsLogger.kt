/*
 * Forwards log calls to Firebase Crashlytics while the enabled flag is set, formatting each call's
 * arguments through LogFormatter first. Verbose and debug become breadcrumb lines, while warn and
 * error record a non-fatal exception along with custom keys. The flag is checked on every call and
 * can be flipped at any time through setEnabled.
 */
package gameengine

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.LogFormatter
import logging.LogWriter

class CrashlyticsLogger(private var enabled: Boolean = true) : LogWriter {
    private val crashlytics = FirebaseCrashlytics.getInstance()

    val isEnabled: Boolean
        get() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun verbose(tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        if (!isEnabled) return

        // The throwable is passed as null here, so verbose breadcrumbs are formatted without it
        // even when one is given.
        val logString = LogFormatter.format(tag, message, null, payload)
        crashlytics.log(logString)
    }

    override fun debug(tag: String?, message: String, payload: Any?) {
        if (!isEnabled) return

        val logString = LogFormatter.format(tag, message, null, payload)
        crashlytics.log(logString)
    }

    override fun warn(tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        if (!isEnabled) return

        val logString = LogFormatter.format(tag, message, throwable, payload)

        // Custom keys are overwritten on each warn or error call. A null tag leaves the previous
        // "tag" value in place.
        tag?.let {
            crashlytics.setCustomKey("tag", it)
        }

        crashlytics.setCustomKey("message", logString)
        // When no throwable is given, a new Exception carrying the formatted string is recorded,
        // so the entry still appears as a non-fatal report.
        crashlytics.recordException(throwable ?: Exception(logString))
    }

    override fun error(tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        if (!isEnabled) return

        val logString = LogFormatter.format(tag, message, throwable, payload)

        tag?.let {
            crashlytics.setCustomKey("tag", it)
        }

        crashlytics.setCustomKey("message", logString)
        crashlytics.recordException(throwable ?: Exception(logString))
    }

    companion object Dsl
}
