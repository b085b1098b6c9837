/*
 * Describes one participant by id and display name, plus optional avatar, bot flag, rating, lucky
 * factor and payload; it counts as a Player through playerId.
 */
package game.player

data class GameUserInfo(
    override val playerId: String,
    val name: String,
    val avatarUrl: String? = null,
    val isBot: Boolean = false,
    val rating: Double? = null,
    val initialLuckyFactor: Float? = null,
    val payload: Any? = null
) : Player {
    /**
     * A missing rating falls back to the given integer, so a null rating with 1500 gives 1500.0.
     */
    fun getRatingOrDefault(initialUserRating: Int) = rating ?: initialUserRating.toDouble()

    // Lists only the optional fields that are set; isBot only when true.
    override fun toString(): String = "GameUserInfo(" + listOfNotNull(
        "playerId=$playerId",
        "name=$name",
        "avatarUrl=$avatarUrl".takeIf { avatarUrl != null },
        "isBot=$isBot".takeIf { isBot },
        "initialLuckyFactor=$initialLuckyFactor".takeIf { initialLuckyFactor != null },
        "rating=$rating".takeIf { rating != null },
        "payload=$payload".takeIf { payload != null }
    ).joinToString() + ")"
}
