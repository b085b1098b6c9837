/*
 * Uploads saved ANR reports and then starts the watcher that records new ones. start does its work
 * once per process: if reporting is enabled it uploads pending reports, then it begins monitoring.
 * An upload loads the report files, keeps the valid ones, sorts them, sends at most five, and
 * marks exactly those as sent once the server confirms success. Each method checks ErrorGuard
 * first and passes any throwable to it, so failures are not thrown to the caller.
 */
package app.anr

import app.sdk.AppContext
import app.sdk.UploadResponse
import com.facebook.internal.P_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import app.diagnostics.AnrReport
import app.diagnostics.AnrUtils
import app.guard.ErrorGuard

object AnrReporter {

    private val started = AtomicBoolean(false)

    @Synchronized
    fun start() {
        if (ErrorGuard.isCrashing(AnrReporter::class.java)) return
        try {
            // getAndSet makes any later call return here, so reports are not uploaded again and
            // monitoring is not scheduled a second time.
            if (started.getAndSet(true)) return
            if (AppContext.isReportingEnabled) {
                uploadReports()
            }
            AnrWatcher.startMonitoring()
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrReporter::class.java)
        }
    }

    fun uploadReports() {
        if (ErrorGuard.isCrashing(AnrReporter::class.java)) return
        try {
            if (P_2.Z()) return
            val reports = AnrUtils.listReportFiles().map { AnrReport.Factory.fromFile(it) }
            val validReports = reports.filter { it.isValid }
            val sortedReports = validReports
                .sortedWith({ report1, report2 -> compareReports(report1, report2) })

            val MAX_REPORTS_TO_SEND = 5
            // With 8 valid reports itemCount is 5, and with 3 it is 3. With none, an empty array
            // is still sent.
            val itemCount = min(sortedReports.count(), MAX_REPORTS_TO_SEND)
            val reportsData = JSONArray()
            for (i in 0 until itemCount) {
                reportsData.put(sortedReports[i])
            }

            AnrUtils.sendReports("anr_reports", reportsData) {
                // Only the reports placed in reportsData are passed on, so only those can be
                // marked as sent.
                onUploadResponse(sortedReports.take(itemCount), it)
            }
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrReporter::class.java)
        }
    }

    private fun compareReports(report1: AnrReport, report2: AnrReport): Int {
        if (ErrorGuard.isCrashing(AnrReporter::class.java)) return 0
        try {
            return report1.compare(report2)
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrReporter::class.java)
            // Returning 0 makes the sort treat the pair as equal when the comparison fails.
            return 0
        }
    }

    private fun onUploadResponse(reports: List<AnrReport>, response: UploadResponse) {
        if (ErrorGuard.isCrashing(AnrReporter::class.java)) return
        try {
            try {
                // A null jsonObject counts as failure. A missing "success" key makes getBoolean
                // throw JSONException, which is caught below, so no report is marked.
                val success: Boolean = response.jsonObject?.getBoolean("success") ?: false
                if (response.error == null && success) {
                    reports.forEach { it.markSent() }
                }
            } catch (ignored: JSONException) {}
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrReporter::class.java)
        }
    }

}
