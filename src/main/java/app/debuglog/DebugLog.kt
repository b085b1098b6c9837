/*
 * Sends a value's text, or the word null, to the Android info log only when z2.a_2.c.a() returns
 * true.
 */
package app.debuglog

import android.util.Log

internal fun log(value: Any?) {
    if (z2.a_2.c.a()) {
        Log.i("flutter_image_compress", value?.toString() ?: "null")
    }
}
