/*
 * Redux middleware that turns queue actions into timed coroutines, keyed by action id in a
 * TimerRegistry. An add action launches a job that later dispatches QueueDelayAction ticks back
 * into the store. A remove action cancels the job, and a one-shot delay tick drops its registry
 * entry. Every handled action is then passed on to next.
 */
package app.middleware.timer

import app.concurrency.CoroutineLauncher
import app.concurrency.TimerRegistry
import app.queue.QueueAction
import app.queue.QueueAddAction
import app.queue.QueueDelayAction
import app.queue.QueueDelayKind
import app.queue.QueueRemoveAction
import app.redux.Action
import app.redux.Middleware
import app.redux.Store
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

fun <T> timerMiddleware(
    asyncProvider: CoroutineLauncher,
    jobsProvider: TimerRegistry
) = object : Middleware<T> {
    override fun accepts(action: Action): Boolean = action is QueueAction

    @Suppress("TYPE_INFERENCE_EXPECTED_TYPE_MISMATCH")
    override fun intercept(
        store: Store<T>,
        next: (Action) -> Unit,
        action: Action
    ) {

        action as QueueAction

        when (action) {
            is QueueAddAction -> {
                // The job is launched before jobsProvider.add below registers it. Each tick is
                // dispatched through launchTask only while the registry still holds the id, so a
                // removal between ticks stops further dispatches.
                val job = asyncProvider.launchJob {
                    when (action.kind) {
                        QueueDelayKind.DELAY -> {
                            delay(action.delayTime)
                            asyncProvider.launchTask {
                                if (jobsProvider.contains(action.id)) {
                                    store.dispatcher(QueueDelayAction(action.id, QueueDelayKind.DELAY))
                                }
                            }
                        }
                        QueueDelayKind.INTERVAL -> {
                            // With an intervalTime of 1000, the first tick comes after about 1000
                            // ms and later ones about every 1000 ms until the job is cancelled.
                            if (action.intervalTime != 0L) {
                                delay(action.intervalTime)
                            }
                            while (isActive) {
                                asyncProvider.launchTask {
                                    if (jobsProvider.contains(action.id))
                                        store.dispatcher(QueueDelayAction(action.id, QueueDelayKind.INTERVAL))
                                }
                                // A zero interval has no period to repeat on: it ticks once.
                                if (action.intervalTime == 0L) break
                                delay(action.intervalTime)
                            }
                        }
                        else -> {
                            throw NoWhenBranchMatchedException()
                        }
                    }
                }

                jobsProvider.add(action.id, job)
            }
            is QueueRemoveAction -> {
                jobsProvider.cancel(action.id)
            }
            is QueueDelayAction -> {
                // Interval ticks keep their registration so later ticks still pass the contains
                // check; only a finished one-shot delay is removed.
                if (action.kind == QueueDelayKind.DELAY) {
                    jobsProvider.remove(action.id)
                }
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }

        next(action)
    }

}
