// Stand-ins for obfuscated internals of the Facebook Android SDK (served only as an AAR), under the names the copies
// call: P_2 (a utility class), v_2 (the fetched app settings store) and r_2 (one app's fetched settings). The SDK's
// settings server can't be had: settings are those put into v_2.settings.
package com.facebook.internal

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray

object P_2 {
    /** Set when the app restricts data processing: then crash and ANR reports are neither read nor sent. */
    @Volatile
    @JvmStatic
    var dataProcessingRestricted = false

    @JvmStatic
    fun Z(): Boolean = dataProcessingRestricted

    /** The array's elements as strings. */
    @JvmStatic
    fun m(array: JSONArray): List<String> = List(array.length()) { array.getString(it) }
}

object v_2 {
    /** Fetched settings by application id. */
    @JvmStatic
    val settings = ConcurrentHashMap<String, r_2>()

    /** The settings of [applicationId], or null when none were fetched; [forceRequest] is not used here. */
    @JvmStatic
    fun q(applicationId: String, @Suppress("UNUSED_PARAMETER") forceRequest: Boolean): r_2? = settings[applicationId]
}

/** One app's fetched settings: only its restrictive data setting (JSON text), which i() gives. */
class r_2(private val restrictiveDataSetting: String?) {
    fun i(): String? = restrictiveDataSetting
}
