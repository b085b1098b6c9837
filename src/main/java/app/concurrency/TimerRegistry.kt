/*
 * A contract for tracking coroutine jobs by timer tag, with lookup, removal and cancellation by
 * tag.
 */
package app.concurrency

import kotlinx.coroutines.Job
import timing.TimerTag

interface TimerRegistry {
    fun contains(timerTag: TimerTag): Boolean

    fun remove(timerTag: TimerTag)
    fun add(timerTag: TimerTag, job: Job)

    fun cancelAll(timers: List<TimerTag>)

    fun cancel(timerTag: TimerTag)
}
