package threading

import android.os.Looper

/**
 * Throws an IllegalStateException carrying [message] when called on the Android main thread.
 */
fun checkNotMainThread(message: String) {
    check(Looper.myLooper() != Looper.getMainLooper()) { message }
}

/** Same check as [checkNotMainThread]. */
fun assertNotMainThread(message: String) = checkNotMainThread(message)
