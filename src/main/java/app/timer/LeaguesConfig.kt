/*
 * Holds user rating bounds, the starting rating and per-league settings, with defaults built from
 * League entries.
 */
package app.timer

data class LeaguesConfig(
    val initialUserRating: Int,
    val minUserRating: Int,
    val maxUserRating: Int,
    val leagues: Array<LeagueInfo>
) {
	// Arrays are compared and hashed by content
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as LeaguesConfig

		if (initialUserRating != other.initialUserRating) return false
		if (minUserRating != other.minUserRating) return false
		if (maxUserRating != other.maxUserRating) return false
		// Order matters: leagues are equal only element by element in the same positions.
		if (!leagues.contentEquals(other.leagues)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = initialUserRating
		result = 31 * result + minUserRating
		result = 31 * result + maxUserRating
		result = 31 * result + leagues.contentHashCode()
		return result
	}

	companion object
	{
		fun defaultConfig(): LeaguesConfig {
			// maxRating receives 2000, matching the maxUserRating ceiling set below.
			val leagues = League.entries.map { l -> LeagueInfo(l, l.minRating, l.maxRating(2000), l.isEnabled)}
			// New users start at 1000, inside the 0 to 2000 range.
			return LeaguesConfig(1000, 0, 2000, leagues.toTypedArray())
		}
	}
}
