package diagnostics

import threading.checkNotMainThread

/**
 * Reports a call made from the Android main thread: [log] throws with the message there.
 */
object MainThreadLogger {
    fun log(message: String) = checkNotMainThread(message)
}
