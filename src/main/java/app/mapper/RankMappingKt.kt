/*
 * Converts league settings to their DTO form and maps League values to and from lowercase names.
 * Every conversion goes through one shared name table.
 */
package app.mapper

import app.timer.League
import app.timer.LeagueInfo
import app.timer.LeaguesConfig
import app.util.enumKey
import app.util.getOrThrow
import leagues.LeagueInfoDto
import leagues.LeaguesConfigDto

/**
 * Both directions read this one table, so a name and its League value stay paired for lookups in
 * either direction.
 */
private val nameToRank = mapOf(
    "beginner" to League.BEGINNER,
    "rookie" to League.ROOKIE,
    "advanced" to League.ADVANCED,
    "master" to League.MASTER
)

/**
 * The league is written under its name from the table, and enabled is sent as isEnabled.
 */
internal fun LeagueInfo.toRankRecord(): LeagueInfoDto {
    return LeagueInfoDto(
        name = league.enumKey(nameToRank),
        maxRating = maxRating,
        minRating = minRating,
        isEnabled = enabled
    )
}

internal fun LeaguesConfig.toRankGroup(): LeaguesConfigDto {
    return LeaguesConfigDto(
        initialUserRating = initialUserRating,
        minUserRating = minUserRating,
        maxUserRating = maxUserRating,
        leagues = leagues.map(LeagueInfo::toRankRecord)
    )
}

/**
 * Looks the string up in nameToRank, so it must match a key exactly; for example, "master" gives
 * MASTER.
 */
internal fun String.toRank(): League = getOrThrow(nameToRank)

internal fun League.toRankName(): String = enumKey(nameToRank)
