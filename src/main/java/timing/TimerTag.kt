package timing

/**
 * Names a queued timer: the queue, its jobs and the state's timers list all key on the tag.
 */
interface TimerTag
