// Stand-in for Firebase Crashlytics (not served on Maven Central): only the members gameengine/CrashlyticsLogger calls.
// There is no Crashlytics server: log lines and custom keys are kept in memory and written to the Android log with the
// next recorded exception.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private val logs = ArrayDeque<String>()
    private val customKeys = LinkedHashMap<String, String>()

    /** Adds a line to the next report; only the last [MAX_LOGS] lines are kept. */
    @Synchronized
    fun log(message: String) {
        if (logs.size == MAX_LOGS) logs.removeFirst()
        logs.addLast(message)
    }

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    /** Reports a non-fatal exception with the current keys and the lines logged since the last report. */
    @Synchronized
    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal, keys=$customKeys, logs=$logs", throwable)
        logs.clear()
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private const val MAX_LOGS = 64
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
