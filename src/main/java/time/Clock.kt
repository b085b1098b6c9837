package time

/**
 * The system clock: [now] and [instant] both give the current [Timestamp].
 */
object Clock {
    fun now(): Timestamp = kotlinx.datetime.Clock.System.now()

    fun instant(): Timestamp = now()
}
