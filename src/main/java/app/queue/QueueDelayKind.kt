/*
 * How a queued timer fires: DELAY once, INTERVAL repeatedly.
 */
package app.queue

enum class QueueDelayKind {
    DELAY,
    INTERVAL,
}
