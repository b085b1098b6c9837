package leagues

import kotlinx.serialization.Serializable

/**
 * One league of [LeaguesConfigDto]; name is the league's lower-case key ("beginner", ...).
 */
@Serializable
data class LeagueInfoDto(
    val name: String,
    val maxRating: Int,
    val minRating: Int,
    val isEnabled: Boolean,
)
