package app.queue

import timing.TimerTag

/**
 * Starts a timer for [tag]: DELAY fires once after [delayTime] ms; INTERVAL fires every [intervalTime] ms
 * until removed.
 */
data class QueueAddAction(
    val tag: TimerTag,
    val delayTime: Long,
    val kind: QueueDelayKind = QueueDelayKind.DELAY,
    val intervalTime: Long = 0L,
) : QueueAction() {
    val id: TimerTag
        get() = tag
    val queuedAction: TimerTag
        get() = tag
}
