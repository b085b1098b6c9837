// Stand-in for the Facebook Android SDK's FacebookSdk (served only as an AAR), under the name the crash, ANR and event
// filter copies call: the SDK's process-wide state. It starts uninitialised; the host sets it.
package app.sdk

import android.content.Context

object AppContext {
    @Volatile
    var isInitialized = false

    /** Whether crash and ANR reports are uploaded. */
    @Volatile
    var isReportingEnabled = false

    lateinit var applicationContext: Context

    @Volatile
    var applicationId: String? = null

    /** Throws IllegalStateException while no application id is set. */
    @JvmName("requireApplicationId")
    fun getApplicationId(): String = checkNotNull(applicationId) { "The application id is not set" }
}
