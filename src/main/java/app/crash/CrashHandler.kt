/*
 * Installs a process-wide uncaught exception handler that saves crash reports, and uploads
 * previously stored reports when it is enabled. enable() first tries an upload if AppContext is
 * initialized, then installs a single CrashHandler that wraps whatever default handler was there
 * before. sendCrashReports does nothing when P_2.Z() is true. Otherwise it loads the stored crash
 * files, keeps the valid reports, sorts them and uploads at most five. uncaughtException saves a
 * report only for exceptions that CrashUtils accepts, and it always hands the exception on to the
 * wrapped handler.
 */
package app.crash

import android.util.Log
import app.sdk.AppContext
import app.sdk.UploadResponse
import com.facebook.internal.P_2
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import crashreport.CrashLogger
import crashreport.CrashReport
import crashreport.CrashReport.CrashReportType
import crashreport.CrashUtils

/**
 * previousHandler is the default handler that was in place when enable() first installed this one,
 * and it may be null.
 */
class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?):
    Thread.UncaughtExceptionHandler {
    companion object {
        private val TAG = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null
        @Synchronized
        fun enable() {
            if (AppContext.isInitialized) {
                sendCrashReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            instance = CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendCrashReports() {
            if (P_2.Z()) {
                return
            }
            val files = CrashUtils.listCrashFiles()
            // Invalid reports are dropped and the rest are ordered by CrashReport.compare before
            // the limit applies, so the sort order decides what goes up; with 8 valid reports,
            // indices 0 to 4 are uploaded.
            val reports = files.map { CrashReport.Factory.fromFile(it) }
                .filter { it.isValid }
                .sortedWith { r1, r2 -> r1.compare(r2) }
            // Only the first reports up to this count are uploaded
            val limit = 5;
            val jsonArray = JSONArray()
            for (i in 0 until min(reports.size, limit)) {
                jsonArray.put(reports[i])
            }
            // Reports are sent only when the response has no error and "success" is true. A null
            // jsonObject counts as failure, and a missing "success" key makes org.json's
            // getBoolean throw, which the catch below swallows.
            CrashUtils.uploadReports("crash_reports", jsonArray) { resp: UploadResponse ->
                try {
                    if ((resp.error == null)) {
                        val success = resp.jsonObject?.getBoolean("success") ?: false
                        if (success) {
                            for (report in reports) {
                                report.send()
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (CrashUtils.isCrashException(e)) {
            CrashLogger.log(e)
            val report = CrashReport.Factory.create(e, CrashReportType.CrashReport)
            report.save()
        }
        // Forwarding happens for every exception, including ones that were not saved, so the
        // earlier handler still runs after this one.
        if (previousHandler != null){
            previousHandler.uncaughtException(t, e)
        }
    }
}
