package time

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer

/**
 * A point in time (kotlinx.datetime): `Timestamp.parse(text)` reads what `toString()` writes
 * (ISO-8601), and a Duration can be added or subtracted.
 */
typealias Timestamp = Instant

/** Serializes a [Timestamp] as its ISO-8601 text. */
typealias TimestampSerializer = InstantIso8601Serializer
