package app.queue

import timing.TimerTag

/**
 * Cancels the timer of [tag] and drops it from the queue.
 */
data class QueueRemoveAction(val tag: TimerTag) : QueueAction() {
    val id: TimerTag
        get() = tag
    val item: TimerTag
        get() = tag
}
