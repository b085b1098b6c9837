package app.game

import kotlinx.serialization.Serializable

/** Seats at the table; in [FOUR_PLAYERS_BY_TEAM] partners sit opposite and score together. */
@Serializable
enum class PlayersMode(val playersCount: Int, @get:JvmName("isTeamModeValue") val isTeamMode: Boolean) {
    TWO_PLAYERS(2, false),
    THREE_PLAYERS(3, false),
    FOUR_PLAYERS(4, false),
    FOUR_PLAYERS_BY_TEAM(4, true);

    // The call form the round scoring (scoring.DefaultRoundScoring) reads the flag by.
    fun isTeamMode(): Boolean = isTeamMode

    // The names the hand distributor (dealer.HandDistributorImpl) reads.
    val count: Int get() = playersCount

    val isSwapAllowed: Boolean get() = isTeamMode
}
