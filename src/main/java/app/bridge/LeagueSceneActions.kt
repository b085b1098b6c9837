/*
 * Lets LeagueRatingSerializer answer method calls by name, wrapping each returned JSON string in a
 * MethodResult.
 */
package app.bridge

import channel.ChannelHandler

internal fun LeagueRatingSerializer.getNoEntries(): List<ChannelHandler> = emptyList()

/**
 * Unknown names give null, so a caller can try another handler. The casts throw if arguments is
 * null or of another type.
 */
internal fun LeagueRatingSerializer.dispatchLeagueCall(
    methodName: String,
    arguments: Any?,
): MethodResult? {
    return when (methodName) {
        "getAvailableLeaguesForUser" -> {
            val userRating = arguments as Double
            val result = serializeLeaguesForRating(userRating)

            MethodResult.create(result)
        }
        "calculateNewUsersRating" -> {
            val mechanicJson = arguments as String
            val prepared = calculateRatings(mechanicJson)

            MethodResult.create(prepared)
        }
        "getLeaguesConfig" -> {
            val prepared = serializeLeaguesConfig()

            MethodResult.create(prepared)
        }
        else -> null
    }
}
