/*
 * Polls every 500 ms for an ANR in this app and saves a report for it. startMonitoring schedules
 * checkAnr on a single-thread executor. checkAnr gets the ActivityManager and hands it to
 * scanErrorStates, which looks for a not-responding entry with this process's uid and captures the
 * main thread's stack. lastStackTrace keeps the last saved trace, so an ANR seen on consecutive
 * polls is saved once.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import app.sdk.AppContext
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import app.diagnostics.AnrReport
import app.diagnostics.AnrUtils
import app.guard.ErrorGuard

object AnrWatcher {

    private val uid = Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var lastStackTrace = ""

    private val checkTask = Runnable { checkAnr() }

    fun startMonitoring() {
        if (ErrorGuard.isCrashing(AnrWatcher::class.java)) return
        try {
            // Fixed delay starts the first check at once and leaves 500 ms between the end of one
            // check and the start of the next. The checks catch their own throwables because a
            // scheduled executor drops all later runs after a run throws.
            scheduler.scheduleWithFixedDelay(
                checkTask, 0, 500, TimeUnit.MILLISECONDS
            )
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrWatcher::class.java)
        }
    }

    fun checkAnr() {
        if (ErrorGuard.isCrashing(AnrWatcher::class.java)) return
        try {
            val context = AppContext.applicationContext
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            scanErrorStates(activityManager)
        } catch (e: Exception) {
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrWatcher::class.java)
        }
    }

    fun scanErrorStates(activityManager: ActivityManager?) {
        if (ErrorGuard.isCrashing(AnrWatcher::class.java)) return
        try {
            // processesInErrorState is null when no process is in an error state, hence the safe
            // call.
            activityManager?.processesInErrorState?.forEach { error ->
                if (error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    if (error.uid == uid) {
                        val mainUiThread = Looper.getMainLooper().thread
                        val stackTrace = AnrUtils.stackTraceOf(mainUiThread)
                        if (stackTrace != lastStackTrace && AnrUtils.isAnrThread(mainUiThread)) {
                            lastStackTrace = stackTrace
                            AnrReport.Factory.create(error.shortMsg, stackTrace).save()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            ErrorGuard.handleThrowable(e, AnrWatcher::class.java)
        }
    }

}
