// Stand-ins for the Facebook Android SDK's crash report support (InstrumentData, InstrumentUtility, served only as an
// AAR), under the names app/crash/CrashHandler calls. A report is one JSON object in a file under the app's cache
// directory; app/diagnostics builds its ANR reports on the same classes. The SDK's server can't be had: an upload
// answers with an error, so no report is ever marked sent.
package crashreport

import android.util.Log
import app.sdk.AppContext
import app.sdk.UploadResponse
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

open class CrashReport protected constructor(private val file: File, private val json: JSONObject?) {
    enum class CrashReportType { CrashReport }

    /** False for a file that is not a readable report. */
    val isValid: Boolean get() = json?.has(KEY_TIMESTAMP) == true

    /** Newer reports sort first. */
    fun compare(other: CrashReport): Int = compareValues(other.timestamp, timestamp)

    fun save() {
        json ?: return
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }

    /** Called once the report was uploaded: deletes its file. */
    fun send() {
        file.delete()
    }

    override fun toString(): String = json?.toString() ?: ""

    private val timestamp: Long get() = json?.optLong(KEY_TIMESTAMP) ?: 0L

    object Factory {
        fun fromFile(file: File): CrashReport = CrashReport(file, CrashUtils.read(file))

        fun create(e: Throwable, type: CrashReportType): CrashReport =
            CrashReport(CrashUtils.newFile(CrashUtils.CRASH_PREFIX), CrashUtils.newReport(type.name, e.toString(), e.stackTraceToString()))
    }

    companion object {
        const val KEY_TIMESTAMP = "timestamp"
    }
}

object CrashUtils {
    const val CRASH_PREFIX = "crash_log_"
    private val frameworkPrefixes = listOf("java.", "javax.", "jdk.", "sun.", "kotlin.", "kotlinx.", "android.", "androidx.", "com.android.", "dalvik.")

    /** The reports directory: "instrument" in the app's cache directory. */
    fun reportsDir(): File = File(AppContext.applicationContext.cacheDir, "instrument")

    fun listFiles(prefix: String): List<File> = reportsDir().listFiles { f -> f.name.startsWith(prefix) }?.toList().orEmpty()

    fun listCrashFiles(): List<File> = listFiles(CRASH_PREFIX)

    /** True when the throwable or one of its causes passed through the app's own code, not only the platform's. */
    fun isCrashException(e: Throwable): Boolean =
        generateSequence(e) { it.cause }.any { t -> t.stackTrace.any { isAppFrame(it) } }

    fun isAppFrame(frame: StackTraceElement): Boolean = frameworkPrefixes.none { frame.className.startsWith(it) }

    /** There is no report server here: the callback gets an error response at once. */
    fun uploadReports(key: String, reports: JSONArray, callback: (UploadResponse) -> Unit) {
        callback(UploadResponse(null, "No server takes $key (${reports.length()} reports)"))
    }

    fun read(file: File): JSONObject? = try {
        JSONObject(file.readText())
    } catch (e: Exception) {
        null
    }

    fun newFile(prefix: String): File = File(reportsDir(), "$prefix${System.currentTimeMillis()}.json")

    fun newReport(type: String, reason: String?, stackTrace: String): JSONObject = JSONObject()
        .put(CrashReport.KEY_TIMESTAMP, System.currentTimeMillis())
        .put("type", type)
        .put("reason", reason)
        .put("stack_trace", stackTrace)
}

object CrashLogger {
    fun log(e: Throwable) {
        Log.e("CrashLogger", "Uncaught exception", e)
    }
}
