package leagues

import kotlinx.serialization.Serializable

/**
 * The answer to getLeaguesConfig: rating bounds and the leagues.
 */
@Serializable
data class LeaguesConfigDto(
    val initialUserRating: Int,
    val minUserRating: Int,
    val maxUserRating: Int,
    val leagues: List<LeagueInfoDto>,
)
