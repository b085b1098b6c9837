/*
 * Pairs a league with its rating bounds and whether it is enabled.
 */
package app.timer

data class LeagueInfo(val league: League, val minRating: Int, val maxRating: Int, val enabled: Boolean)
