// Stand-ins for the Facebook Android SDK's ANR report support (InstrumentData, InstrumentUtility, served only as an
// AAR), under the names app/anr calls, built on the crash report stand-ins of crashreport/.
package app.diagnostics

import app.sdk.UploadResponse
import crashreport.CrashReport
import crashreport.CrashUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class AnrReport private constructor(file: File, json: JSONObject?) : CrashReport(file, json) {
    fun markSent() = send()

    object Factory {
        fun fromFile(file: File): AnrReport = AnrReport(file, CrashUtils.read(file))

        fun create(shortMessage: String?, stackTrace: String): AnrReport =
            AnrReport(CrashUtils.newFile(AnrUtils.ANR_PREFIX), CrashUtils.newReport("Anr", shortMessage, stackTrace))
    }
}

object AnrUtils {
    const val ANR_PREFIX = "anr_log_"

    fun listReportFiles(): List<File> = CrashUtils.listFiles(ANR_PREFIX)

    fun sendReports(key: String, reports: JSONArray, callback: (UploadResponse) -> Unit) =
        CrashUtils.uploadReports(key, reports, callback)

    /** The thread's frames as a JSON array of strings. */
    fun stackTraceOf(thread: Thread): String = JSONArray(thread.stackTrace.map { it.toString() }).toString()

    /** True when the thread is in the app's own code. */
    fun isAnrThread(thread: Thread): Boolean = thread.stackTrace.any { CrashUtils.isAppFrame(it) }
}
