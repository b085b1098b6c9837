/*
 * Converts CombinationAnalyticsDto to CombinationAnalytics and back. Only type is translated,
 * through announcementOf and keyOfAnnouncement; count and acceptedCounts pass through unchanged.
 */
package app.mapping

import analytics2.CombinationAnalyticsDto
import app.analytics.CombinationAnalytics
import app.mapper.announcementOf
import app.mapper.keyOfAnnouncement

fun CombinationAnalyticsDto.toEntryModel(): CombinationAnalytics {
    return CombinationAnalytics(
        type = type.announcementOf(),
        count = count,
        acceptedCounts = acceptedCounts
    )
}

fun CombinationAnalytics.toEntryDto(): CombinationAnalyticsDto {
    return CombinationAnalyticsDto(
        type = type.keyOfAnnouncement(),
        count = count,
        acceptedCounts = acceptedCounts
    )
}
