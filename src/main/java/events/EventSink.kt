package events

/**
 * Receives the encoded events of the subscribed streams, one JSON string each.
 */
interface EventSink {
    fun send(event: String)
}
