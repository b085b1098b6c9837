package app.queue

import timing.TimerTag

/**
 * A tick of the timer [id]; a DELAY tick also ends the timer.
 */
data class QueueDelayAction(val id: TimerTag, val kind: QueueDelayKind) : QueueAction() {
    val tag: TimerTag
        get() = id
    val timerTag: TimerTag
        get() = id
    val action: TimerTag
        get() = id
}
