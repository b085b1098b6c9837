/*
 * Writes log calls to Android logcat through android.util.Log at the matching priority, but only
 * while the enabled flag is set. Every method ignores the payload, and debug passes no throwable.
 */
package gameengine

import android.util.Log
import logging.LogWriter

class LogcatLogger(
    private var enabled: Boolean = true,
) : LogWriter {

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun verbose(tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        if (enabled) Log.v(tag, message, throwable)
    }

    override fun debug(tag: String?, message: String, payload: Any?) {
        if (enabled) Log.d(tag, message)
    }

    override fun warn(tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        if (enabled) Log.w(tag, message, throwable)
    }

    override fun error(tag: String?, message: String?, throwable: Throwable?, payload: Any?) {
        if (enabled) Log.e(tag, message, throwable)
    }
}
