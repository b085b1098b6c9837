/*
 * Keeps a map from timer tag to job, and does every read and write under one reentrant lock so
 * that callers on different threads see consistent entries. Adding a tag that is already present,
 * or removing one that is missing, only logs a warning and then proceeds. cancel and cancelAll
 * both cancel the job and drop its entry.
 */
package app.concurrency

import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Job
import logging.Logger2
import timing.TimerTag

class TimerRegistryImpl(
    private val logger: Logger2,
    private val lock: ReentrantLock = ReentrantLock(),
) : TimerRegistry {
    private val timers = HashMap<TimerTag, Job>()
    override fun contains(timerTag: TimerTag): Boolean = lock.withLock {
        timers.containsKey(timerTag)
    }

    override fun remove(timerTag: TimerTag) {
        lock.withLock {
            // contains takes the same lock again. This works because a ReentrantLock lets the
            // thread that holds it enter again.
            if (!contains(timerTag)) {
                logger.warn(message = "Can't find timer for that tag: $timerTag")
            }
            timers.remove(timerTag)
        }
    }

    override fun add(timerTag: TimerTag, job: Job) = lock.withLock {
        if (contains(timerTag)) {
            logger.warn(message = "Timer already exists for that tag: $timerTag")
        }

        timers[timerTag] = job
    }

    override fun cancelAll(timers: List<TimerTag>) {
        lock.withLock {
            for (timer in timers) {
                // Tags with no entry are skipped. The line after this removes all listed keys in
                // one pass over the map's key view.
                this.timers[timer]?.cancel()
            }
            this.timers.keys.removeAll(timers.toSet())
        }
    }

    override fun cancel(timerTag: TimerTag) {
        lock.withLock {
            val job = timers[timerTag]
            timers.remove(timerTag)
            job?.cancel()
        }
    }
}
