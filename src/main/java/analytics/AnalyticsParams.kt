/*
 * Collects string and double parameters into a single Android Bundle, overwriting any repeated
 * key.
 */
package analytics

import android.os.Bundle

class AnalyticsParams {

    val bundle = Bundle()

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }

    fun putDouble(key: String, value: Double) {
        bundle.putDouble(key, value)
    }
}
