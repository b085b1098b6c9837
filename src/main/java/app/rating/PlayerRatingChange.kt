/*
 * Pairs a player id with the rating before and after a change, exposing the id through the Player
 * interface; equality and hashing cover the id and both ratings.
 */
package app.rating

import game.player.Player

class PlayerRatingChange(
    override val playerId: String,
    val oldRating: Double,
    val newRating: Double
) : Player {


    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is PlayerRatingChange -> false
        playerId != other.playerId -> false
        // Double.compareTo makes NaN equal NaN and keeps 0.0 apart from -0.0, which matches how
        // Double.hashCode treats them.
        oldRating.compareTo(other.oldRating) != 0 -> false
        newRating.compareTo(other.newRating) != 0 -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = playerId.hashCode()
        result = 31 * result + oldRating.hashCode()
        result = 31 * result + newRating.hashCode()
        return result
    }

    override fun toString(): String = "PlayerAchievements(" +
            "playerId=$playerId, " +
            "oldRating=$oldRating, " +
            "newRating=$newRating" +
            ")"

}
