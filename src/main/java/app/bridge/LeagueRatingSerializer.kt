/*
 * Connects JSON text to the rating logic. calculateRatings decodes a players rating input, runs it
 * through UserRatingInteractor and encodes the resulting items, while the other two methods encode
 * league eligibility flags and the leagues configuration. Every method uses the one injected Json
 * instance for both decoding and encoding, so its settings decide the wire format.
 */
package app.bridge

import app.mapper.toRankGroup
import app.mapping.toItemDto
import app.mapping.toListModel
import app.player.rating.ListItemModel
import app.player.rating.PlayersRatingInput
import app.timer.League
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import leagues.LeaguesConfigDto
import rating.UserRatingInteractor

internal class LeagueRatingSerializer(
    private val userRatingInteractor: UserRatingInteractor,
    private val format: Json,
) {
    /**
     * Decoding errors from kotlinx.serialization go to the caller as exceptions, since nothing
     * here catches them. The encoded list keeps the interactor's order, because map preserves it.
     */
    fun calculateRatings(json: String): String {
        val input = (format.decodeFromString(
            PlayersRatingInput.serializer(),
            json
        )).toListModel()

        val ratingList = userRatingInteractor.calculate(
            ratingList = input.ratingList,
            playersMode = input.playersMode,
            pointsMode = input.pointsMode
        ).map { it.toItemDto() }

        return format.encodeToString(
            ListSerializer(
                ListItemModel.serializer()
            ), ratingList
        )
    }

    fun serializeLeaguesForRating(rating: Double): String {
        // This gives one Boolean per League entry, in that order, true when the rating has
        // reached the league's minimum. For example, minimums 0 and 1000 with rating 500 give
        // [true, false].
        val leagues = League.entries
            .map { league -> league.minRating <= rating }

        return format.encodeToString(ListSerializer(Boolean.serializer()), leagues)
    }

    fun serializeLeaguesConfig(): String {
        // toRankGroup converts the interactor's config into the serializable DTO before it is
        // encoded.
        val config = userRatingInteractor.leaguesConfig()
        val configDto = config.toRankGroup()

        return format.encodeToString(LeaguesConfigDto.serializer(), configDto)
    }
}
